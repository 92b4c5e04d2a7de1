/*
 * Wraps the cn.shuzilm.core SDK behind static flags. startInit runs only once. It moves to the
 * main thread if needed, then a background thread loads the native library, initializes Main,
 * caches two anonymous IDs, sets initialized and registers a network listener. When both id and
 * store are given, it also configures the store, writes the id and requests a query ID; that
 * callback sets queryIdReady and starts the first device-label fetch. Each gated method returns
 * early (null, -1 or nothing) until its flags are set, and label results are reported and cached
 * only when they differ from the stored one.
 */
package app.device2;

import app.install.ReferrerPrefs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.shuzilm.core.DUHelper;
import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import app.adinfo.NativeLibLoader;
import app.adinfo.NibbleCodec;
import app.network3.NetworkUtils;
import app.stats.AppInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DeviceLabelManager {

    /**
     * Stays null until the requestQueryId callback supplies a non-empty result or getQueryId
     * fetches one synchronously.
     */
    private static String queryId;// 存储queryID

    private static AtomicBoolean initialized = new AtomicBoolean(false);// 标记SDK是否已完成初始化
    private static AtomicBoolean configured = new AtomicBoolean(false);// 标记是否已开始初始化
    private static AtomicBoolean storeConfigured = new AtomicBoolean(false);// 标记store是否已配置
    /**
     * Checked first by every gated method; while it is false, all of them return at once.
     */
    private static AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * With a single worker thread, the calls to Main.getDeviceLabel from network events and from
     * the query-ID callback are submitted one after another, never in parallel.
     */
    private static final ExecutorService labelExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set only in the query-ID callback, so any network event before that point produces no fetch.
     */
    private static boolean queryIdReady = false;
    /**
     * Starts empty and is replaced only by a non-null, non-empty value from the SDK listener, so
     * these fields are never null.
     */
    private static String openAnmsId = "";
    private static String hmsOpenAnmsId = "";

    /**
     * Broadcast action decoded from the byte table by NibbleCodec; it is used only by the fallback
     * receiver in registerNetworkListener.
     */
    private static final String networkChangeAction = NibbleCodec.toSwappedString(
            new byte[]{22, -26, 70, 39, -10, -106, 70, -30, -26,
            86,
            71, -30, 54, -10, -26, -26, -30, 52, -12, -28, -28, 84, 52, 69, -108, 101, -108, 69,
            -107, -11, 52, -124, 20, -28, 116, 84});

    /**
     * Throws a bare RuntimeException when the current thread has no Looper; both startInit paths
     * call it on the main thread before initialization begins.
     */
    private static void verifyMainLooper() {
        if (Looper.myLooper() == null) {
            throw new RuntimeException();
        }
        try {
            int mainSyncMode = Main.DU_SYNCHRONOUS;
            int helperSyncMode = DUHelper.MAIN_DU_SYNCHRONOUS;
        } catch (Throwable e) {
        }
    }

    /* OpenAnmsID 值 */
    public static final String getOpenAnmsId() {
        return openAnmsId;
    }

    /* OpenAnmsID value */
    public static final String getOpenAnmsIdValue() {
        return openAnmsId;
    }

    /* HMSOpenAnmsID 值 */
    public static final String getHmsOpenAnmsId() {
        return hmsOpenAnmsId;
    }

    /**
     * Package-level entry to verifyMainLooper, called from the Runnable that startInit posts to
     * the main thread.
     */
    static void ensureMainLooper() {
        verifyMainLooper();
    }

    /**
     * Retries the label fetch whenever a network becomes available; fetchDeviceLabel itself drops
     * these calls until the query ID is ready.
     */
    private static void registerNetworkListener() {
        Context context = AppInfo.getContext();
        // Takes the callback path only on API 26+ with ACCESS_NETWORK_STATE granted; older
        // devices, or a missing permission, use the broadcast receiver instead.
        if (Build.VERSION.SDK_INT >= 26
                && androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE")
                == PackageManager.PERMISSION_GRANTED) {
            // An exception from the service lookup or registration is swallowed, which leaves
            // neither a callback nor the fallback receiver in place.
            try {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        fetchDeviceLabel(null);
                    }
                };
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            } catch (Exception e) {
            }
        } else {
            IntentFilter filter = new IntentFilter(networkChangeAction);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    String action = intent.getAction();
                    // Fetches only when the action matches and NetworkUtils reports an active
                    // network, so broadcasts that arrive while offline are ignored.
                    if (TextUtils.equals(networkChangeAction, action) && NetworkUtils.hasActiveNetwork(AppInfo.getContext())) {
                        Log.i("ShuMUtils", "getDeviceLabelAsync: Network onAvailable 2");
                        fetchDeviceLabel(null);
                    }
                }
            }, filter);
        }
    }

    /**
     * 配置store标识
     * 只有当已启用并开始初始化后才执行
     */
    public static void configureStore(Context context, String store) {
        if (!enabled.get()) {
            return;
        }
        // Does nothing until startInit has set configured.
        boolean fg = configured.get();
        if (!fg) {
            return;
        }
        Main.setConfig("store", store);
        Main.setConfig("pkglist", "1");
        // Set last, after both config values reach Main; reportEvent stays closed until this flag
        // is true.
        storeConfigured.set(true);
    }

    /**
     * Starts the first fetch from the query-ID callback, with no listener.
     */
    private static void requestDeviceLabel() {
        fetchDeviceLabel(null);
    }

    /**
     * Returns immediately; the label reaches listener, if non-null, from the SDK callback. If any
     * gate is closed, the request is dropped and listener is never called.
     */
    public static void fetchDeviceLabel(final Listener listener) {
        long now = System.currentTimeMillis();//获取当前时间戳
        if (!enabled.get()) {
            return;
        }
        boolean fg = configured.get();
        if (!fg) {
            return;
        }
        final boolean fg1 = initialized.get();
        if (!fg1) {
            return;
        }
        if (!queryIdReady) {
            return;
        }
        labelExecutor.execute(new Runnable() {
            public void run() {
                // Timed on the executor thread, so the reported duration covers the SDK call and
                // not the time spent waiting in the queue.
                final long startTime = SystemClock.elapsedRealtime();
                Main.getDeviceLabel(1, new Listener() {
                    public void handler(String label) {
                        long endTime = SystemClock.elapsedRealtime();
                        String cachedLabel = ReferrerPrefs.getSmdlValue();
                        // If the label equals the cached one, only the listener is told. A new
                        // label, or the first one (empty cache), is reported with its latency
                        // before caching: a start at 1000 ms and a callback at 1350 ms give a
                        // duration of 350. setSmdl then stops an identical later result from being
                        // reported again.
                        if (!TextUtils.isEmpty(cachedLabel) && cachedLabel.equals(label)) {
                            if (listener != null) {
                                listener.handler(label);
                            }
                        } else {
                            DeviceLabelManager.reportActivation("sm_label", label, endTime - startTime);
                            ReferrerPrefs.setSmdl(label);
                            if (listener != null) {
                                listener.handler(label);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步获取 QueryID，结果通过回调返回，本方法始终返回 null
     */
    private static Map requestQueryId(Context context, String store, String extra, int mode, LabelCallback callback) {
        if (!enabled.get()) {
            return null;
        }
        boolean fg = configured.get();
        if (!fg) {
            return null;
        }
        final boolean fg1 = initialized.get();
        if (!fg1) {
            return null;
        }
        Main.getQueryID(context, store, extra, mode, callback);
        return null;
    }

    /**
     * Sends one "activate" event through AppInfo, with the label as container and the
     * getDeviceLabel latency in milliseconds.
     */
    private static void reportActivation(String name, String container, long duration) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", name);
        bundle.putString("container_s", container);
        bundle.putLong("duration_l", duration);
        AppInfo.sendEvent("activate", 67244405, bundle);
    }

    /**
     * 触发事件统计
     */
    public static Map reportEvent(Context context, String event, String unused, String extra, LabelCallback callback) {
        if (!enabled.get()) {
            return null;
        }
        // Gated on initialized and storeConfigured instead of configured; storeConfigured can only
        // be true after configured, because configureStore returns early otherwise.
        boolean fg = initialized.get();
        if (!fg) {
            return null;
        }
        final boolean fg1 = storeConfigured.get();
        if (!fg1) {
            return null;
        }
        // Passes extra with a fixed mode of 1, and returns the map from Main.onEvent unchanged.
        return Main.onEvent(context, event, extra, 1, callback);
    }

    /**
     * 在主线程上启动SDK初始化，只执行一次
     */
    public static void startInit(Context context, final String id, final String store) {
        if (!enabled.get()) {
            return;
        }
        // getAndSet lets only the first caller proceed atomically; later or concurrent calls
        // return here, even if the background initialization later throws.
        if (configured.getAndSet(true)) {
            return;
        }

        Looper mainLooper = Looper.getMainLooper();
        Looper currentLooper = Looper.myLooper();
        // On the main thread, starts at once; otherwise posts to the front of the main queue so
        // the start runs before messages already pending.
        if (mainLooper == currentLooper) {
            verifyMainLooper();
            initSdkInBackground(context, id, store);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    DeviceLabelManager.ensureMainLooper();
                    DeviceLabelManager.initSdkInBackground(context, id, store);
                }
            });
        }
    }

    /**
     * 后台初始化SDK
     * <p>
     * id 与 store 都不为空时配置store、写入id并请求QueryID
     */
    private static void initSdkInBackground(final Context context, final String id, final String store) {
        // The blocking work runs on a thread named SMI, so startInit returns immediately.
        new Thread("SMI") {
            public void run() {
                // 加载So库
                NativeLibLoader.loadLibrary(context, "du");

                // Any Throwable from here on is swallowed; if it happens before the flag below is
                // set, initialized stays false and every gated method keeps returning early.
                try {
                    Main.init(context,
                            "YOUR_SHUZILM_PUBLIC_KEY");

                    Main.getOpenAnmsID(context, new Listener() {
                        public void handler(String value) {
                            if (value != null && !"".equals(value)) {
                                openAnmsId = value;
                            }
                        }
                    });

                    Main.getHMSOpenAnmsID(context, new Listener() {
                        public void handler(String value) {
                            if (value != null && !"".equals(value)) {
                                hmsOpenAnmsId = value;
                            }
                        }
                    });

                    // Must be set before the block below, because setDeviceData and requestQueryId
                    // return early while it is false.
                    initialized.set(true);
                    registerNetworkListener();
                    // Both values must be non-null; otherwise no query ID is requested,
                    // queryIdReady never turns true, and network-triggered fetches are dropped.
                    if (store != null && id != null) {
                        configureStore(context, store);
                        setDeviceData("id", id);
                        requestQueryId(context, store, null, 1, new LabelCallback() {
                            public void handler(String result) {
                                // Marks the query ID ready even on an empty result, so label
                                // fetches proceed without a cached query ID.
                                queryIdReady = true;
                                if (!TextUtils.isEmpty(result)) {
                                    queryId = result;
                                }
                                requestDeviceLabel();
                            }
                        });
                    }
                } catch (Throwable e) {

                }
            }
        }.start();
    }

    // 同步获取 QueryID，获取成功后缓存
    public static String getQueryId(Context context, String store, String extra) {
        if (!enabled.get()) {
            return null;
        }
        boolean fg = configured.get();
        if (!fg) {
            return null;
        }
        final boolean fg1 = initialized.get();
        if (!fg1) {
            return null;
        }
        // Reuses the cached ID when one is present; otherwise it asks DUHelper and stores the
        // result, so an empty answer is requested again on the next call.
        if (TextUtils.isEmpty(queryId)) {
            queryId = DUHelper.getQueryID(context, store, extra);
        }
        return queryId;
    }

    /**
     * 向SDK写入键值数据
     */
    public static int setDeviceData(String key, String value) {
        if (!enabled.get()) {
            return -1;
        }
        boolean fg = configured.get();
        if (!fg) {
            return -1;
        }
        final boolean fg1 = initialized.get();
        if (!fg1) {
            return -1;
        }
        return Main.setData(key, value);
    }
}
