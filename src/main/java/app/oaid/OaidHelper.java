/*
 * Obtains the device OAID once and caches it for the whole process. Each request races three
 * outcomes: the MDID SDK's OnSupport callback, a Huawei advertising-id lookup on a background
 * thread, and a 2-second failure timeout on the main looper. requestOaid blocks overlapping
 * requests with initStarted and creates one helper per request. It wraps the caller's callback so
 * that the first outcome updates cachedOaid and clears the flag. notifyResult lets only that first
 * outcome through for a helper. getOaid is the blocking entry point: it reads the cache, or starts
 * a request and waits briefly.
 */
package app.oaid;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import app.adinfo.AdPolicy;
import app.stats.AppInfo;

/**
 * OAID Helper - Device Identifier Retrieval Module
 *
 * Retrieves OAID (Open Anonymous Device Identifier) from multiple sources:
 * - Miit MDID SDK
 * - Huawei Ads Identifier
 */
public class OaidHelper implements IIdentifierListener {

    /**
     * Set while a request is in flight. It is checked and set under the class lock, so a second
     * requestOaid returns early instead of starting another SDK init.
     */
    private static boolean initStarted;
    /**
     * Process-wide result. The wrapper overwrites it on every completed request, clearing it when
     * the result is unusable.
     */
    private static String cachedOaid = "";
    /**
     * Counts requests started by getOaid. It is never reset here, so getOaid starts at most two
     * requests per process and afterwards only returns the cache.
     */
    private static int retryCount = 0;

    /**
     * Per-helper latch that delivers only the first of OnSupport, the fallback id, the timeout or
     * the immediate failure.
     */
    private boolean resultSent = false;
    /**
     * True only when the advertising-id thread was started, which stops initMdidSdk from reporting
     * an immediate failure.
     */
    private boolean fallbackStarted = false;
    private Handler mainHandler;
    private long startTime;
    private IdCallback callback;

    public interface IdCallback {
        void onResult(boolean success, String oaid);
    }

    private OaidHelper(IdCallback callback) {
        this.callback = callback;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the cached OAID; if none is known yet, starts a request and waits briefly.
     */
    public static String getOaid() {
        // Below Android 8.0 no lookup is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }

        if (!isEmpty(cachedOaid)) {
            return cachedOaid;
        }

        // After starting a request, the caller waits up to 200 ms on the class monitor; results
        // arriving later still fill the cache for the next call. Example: the first call with an
        // empty cache starts a request and returns whatever is cached after the wait; a third call
        // skips straight to returning the cache.
        if (retryCount < 2) {
            retryCount++;
            requestOaid(null);
            if (isEmpty(cachedOaid)) {
                synchronized (OaidHelper.class) {
                    try {
                        OaidHelper.class.wait(200);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }
        return cachedOaid;
    }

    static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Request OAID with callback
     */
    public static void requestOaid(final IdCallback callback) {
        // A cached id answers at once as success, without touching the SDK.
        if (!isEmpty(cachedOaid)) {
            if (callback != null) {
                callback.onResult(true, cachedOaid);
            }
            return;
        }

        synchronized (OaidHelper.class) {
            // While another request runs, the caller gets an immediate failure and is not told
            // that request's later result.
            if (initStarted) {
                if (callback != null) {
                    callback.onResult(false, cachedOaid);
                }
                return;
            }
            initStarted = true;
        }

        IdCallback wrapper = new IdCallback() {
            @Override
            public void onResult(boolean success, String oaid) {
                // Only a success flag with a non-empty id updates the cache; anything else clears
                // it. The caller still receives the raw success flag and id.
                boolean valid = false;
                try {
                    if (success && !TextUtils.isEmpty(oaid)) {
                        valid = true;
                    }
                } catch (Throwable t) {
                    valid = false;
                }

                if (valid) {
                    cachedOaid = oaid;
                } else {
                    cachedOaid = "";
                }
                // Clearing the flag after the cache is written lets the next requestOaid start a
                // fresh attempt.
                synchronized (OaidHelper.class) {
                    initStarted = false;
                }

                if (callback != null) {
                    callback.onResult(success, oaid);
                }
            }
        };

        OaidHelper helper = new OaidHelper(wrapper);
        helper.initMdidSdk();
    }

    /**
     * Skipped entirely when AdPolicy disallows it, which leaves fallbackStarted false. A non-null
     * info wins if nothing has answered yet and cancels this helper's pending timeout. An
     * exception leaves the outcome to OnSupport or the timeout.
     */
    private void fetchAdvertisingId() {
        if (!AdPolicy.isAllowed()) {
            return;
        }

        fallbackStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppInfo.getContext());
                    if (info != null) {
                        mainHandler.removeCallbacksAndMessages(null);
                        notifyResult(true, info.getId());
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }).start();
    }

    private void initMdidSdk() {
        long timeout = 2000;

        // Posted before init, so a failure is still reported after 2000 ms if the SDK never calls
        // back.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyResult(false, "");
            }
        }, timeout);

        // Stays as the code if InitSdk throws, and the throw also skips the advertising-id
        // fallback.
        int errorCode = 1008610;
        try {
            // Registers this helper as the listener, so OnSupport may arrive later. The fallback
            // starts only if InitSdk returns without throwing.
            errorCode = MdidSdkHelper.InitSdk(AppInfo.getContext(), false, this);
            fetchAdvertisingId();
        } catch (Throwable t) {
            // ignore
        }

        // For these codes no OnSupport callback will come, so failure is reported right away,
        // unless the advertising id fallback is running: its id or the timeout answers then
        boolean needCallback = true;
        switch (errorCode) {
            case 1008610:
            case 1008612:
            case 1008611:
            case 1008613:
                needCallback = false;
                break;
            case 1008615:
                Log.e("miit", "Reflection call failed!Please call JLibrary.InitEntry(base)");
                needCallback = false;
                break;
        }

        // Start of the interval that OnSupport logs as its duration.
        startTime = SystemClock.elapsedRealtime();
        StatsLogger.logResult("", String.valueOf(errorCode));

        // The timeout is cancelled, so the immediate failure is the only result.
        if (!needCallback && !fallbackStarted) {
            mainHandler.removeCallbacksAndMessages(null);
            notifyResult(false, "");
        }
    }

    /**
     * The check-and-set runs under the instance lock because results come from the main looper,
     * the fallback thread and the SDK callback. The callback itself runs outside the lock, on
     * whichever thread won.
     */
    private void notifyResult(boolean success, String oaid) {
        synchronized (this) {
            if (resultSent) {
                return;
            }
            resultSent = true;
        }
        callback.onResult(success, oaid);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // Cancels the timeout first; notifyResult still discards this result if another outcome
        // already won.
        mainHandler.removeCallbacksAndMessages(null);

        String oaid = "";
        boolean success = false;

        // Success needs support, a non-null supplier and a getOAID call that does not throw. An
        // empty id still counts as success here, but the wrapper does not cache it.
        if (isSupport) {
            if (idSupplier != null) {
                success = true;
                try {
                    oaid = idSupplier.getOAID();
                } catch (Exception e) {
                    oaid = "";
                    success = false;
                }
            }
        }

        long duration = SystemClock.elapsedRealtime() - startTime;
        StatsLogger.logEvent("", String.valueOf(isSupport), String.valueOf(duration));

        notifyResult(success, oaid);
    }
}
