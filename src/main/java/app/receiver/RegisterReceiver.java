/*
 * Carries a registration-success signal from sendRegSuccess to the app's own listener through a
 * private broadcast scoped to this package. registerReceiver must run first so the single shared
 * receiver is listening. sendRegSuccess then broadcasts type "reg_success" with a code. onReceive
 * runs on a background handler thread: it forwards the type to SdkCore and may time and report a
 * series of device-environment checks for that code. It then posts to the main thread a call to
 * the static listener, passing whether the code was "referrer". captureStack sets the stack later
 * handed to one of those checks.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.activation2.SdkCore;
import app.adinfo.DeviceChecker;
import app.analytics2.EventReporter;
import app.stats.AppInfo;
import app.stats2.BoolCallback;
import threadpool.ThreadPools;

public class RegisterReceiver extends BroadcastReceiver {
    /**
     * Single shared receiver. getInstance creates it on first use, and registerReceiver registers
     * that same object.
     */
    private volatile static RegisterReceiver instance;
    private static final String ACTION_NAME = "c.3661de1-fe06-4520-bc6d-b81efb11b79c";
    private static final String ACTION_TYPE = "extra_action_name";
    private static final String ACTION_DATA = "extra_action_data";
    /**
     * Static, so one listener serves the whole process. Each setListener call replaces the
     * previous one, and null stops the callbacks.
     */
    private static BoolCallback listener;

    private Handler mainHandler;
    private Throwable creationStack;

    /**
     * Registers the shared receiver for the private action with a Handler on ThreadPools' handler
     * thread. As a result, onReceive, including the environment checks, runs on that thread rather
     * than the main thread. Any exception during registration is swallowed, leaving the receiver
     * unregistered without notice.
     */
    public static void registerReceiver(final Context context) {
        try {
            final IntentFilter filter = new IntentFilter(ACTION_NAME);
            final Handler handler = new Handler(ThreadPools.getHandlerThread().getLooper());
            // From Android 13 a dynamically registered receiver must declare its export flag; here
            // only same-app broadcasts get through. Below 13, ContextCompat keeps it to this app by
            // the app's own signature permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                        getInstance(),
                        filter,
                        null,
                        handler,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(
                        context,
                        getInstance(),
                        filter,
                        null,
                        handler,
                        ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception ignored) {}
    }

    public static void sendRegSuccess(Context context, String code) {
        final Intent intent = new Intent(ACTION_NAME);
        // Limiting delivery to this package matches the not-exported registration, so only this
        // app's receiver gets the broadcast.
        intent.setPackage(context.getPackageName());
        // onReceive ignores any type other than this exact value.
        intent.putExtra(ACTION_TYPE, "reg_success");
        intent.putExtra(ACTION_DATA, code);
        context.sendBroadcast(intent);
    }

    public static void setListener(final BoolCallback listener) {
        RegisterReceiver.listener = listener;
    }

    public static RegisterReceiver getInstance() {
        if (instance == null)
            instance = new RegisterReceiver();
        return instance;
    }

    /**
     * mainHandler is how onReceive hops back to the main thread for the listener callback.
     */
    private RegisterReceiver() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs each DeviceChecker probe in turn and reports it through
     * EventReporter.reportCheatMonitor. Each report carries the code, the probe's name, the
     * milliseconds the probe took and "1" or "0". For example, a rooted device whose root check
     * takes 12 ms yields reportCheatMonitor(code, "is_root", 12, "1").
     */
    private void reportEnvironment(String code) {
        long currentTime;
        long startTime;
        int isRoot;
        int hasXposed;
        int isVirtual;
        int hasCapture;
        int hasNoSim;
        int enableDebug;
        int isDebugging;
        int hasNoCamera;
        int isMonkey;
        int enableWifiDebug;
        int dev;
        startTime = System.currentTimeMillis();
        isRoot = DeviceChecker.isRooted(
                AppInfo.getContext()) ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "is_root",
                currentTime - startTime, String.valueOf(isRoot));

        startTime = System.currentTimeMillis();
        // Uses the stack recorded by captureStack; if that was never called, creationStack is
        // still null here.
        hasXposed = DeviceChecker.hasXposed(creationStack) ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "has_xposed",
                currentTime - startTime, String.valueOf(hasXposed));

        startTime = System.currentTimeMillis();
        isVirtual = DeviceChecker.isVirtual(
                AppInfo.getContext()) ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "is_virtual",
                currentTime - startTime, String.valueOf(isVirtual));

        startTime = System.currentTimeMillis();
        hasCapture = DeviceChecker.hasCapture() ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "has_capture",
                currentTime - startTime, String.valueOf(hasCapture));

        startTime = System.currentTimeMillis();
        hasNoSim = DeviceChecker.hasNoSim() ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "has_no_sim",
                currentTime - startTime, String.valueOf(hasNoSim));

        startTime = System.currentTimeMillis();
        enableDebug = DeviceChecker.isDebugEnabled() ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "enable_debug",
                currentTime - startTime, String.valueOf(enableDebug));

        // 只有在 enable_debug 为真时才会上报正在调试
        startTime = System.currentTimeMillis();
        // DeviceChecker.isDebugging is called first and timed even when enableDebug is 0, because
        // the && checks it before the flag.
        isDebugging = DeviceChecker.isDebugging() && enableDebug != 0 ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "is_debugging",
                currentTime - startTime, String.valueOf(isDebugging));

        startTime = System.currentTimeMillis();
        hasNoCamera = DeviceChecker.hasNoCamera(
                AppInfo.getContext()) ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "has_no_camera",
                currentTime - startTime, String.valueOf(hasNoCamera));

        startTime = System.currentTimeMillis();
        isMonkey = DeviceChecker.isMonkey() ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "is_monkey",
                currentTime - startTime, String.valueOf(isMonkey));

        startTime = System.currentTimeMillis();
        enableWifiDebug = DeviceChecker.isWifiDebugEnabled() ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "enable_wifi_debug",
                currentTime - startTime, String.valueOf(enableWifiDebug));

        startTime = System.currentTimeMillis();
        dev = DeviceChecker.isDev() ? 1 : 0;
        currentTime = System.currentTimeMillis();
        EventReporter.reportCheatMonitor(code, "is_dev",
                currentTime - startTime, String.valueOf(dev));

        // dev_mode is derived rather than probed: it is "1" if any of is_dev, enable_wifi_debug or
        // enable_debug came out 1, so its elapsed time covers only the branch. For example, dev=0,
        // enableWifiDebug=1 and enableDebug=0 report "1".
        startTime = System.currentTimeMillis();
        if (dev != 0 || enableWifiDebug != 0 || enableDebug != 0) {
            currentTime = System.currentTimeMillis();
            EventReporter.reportCheatMonitor(code, "dev_mode",
                    currentTime - startTime, String.valueOf(1));
        } else {
            currentTime = System.currentTimeMillis();
            EventReporter.reportCheatMonitor(code, "dev_mode",
                    currentTime - startTime, String.valueOf(0));
        }
    }

    /**
     * Records the current call stack for the later has_xposed probe. Call it before a reg_success
     * broadcast arrives, or that probe gets null.
     */
    public void captureStack() {
        creationStack = new Throwable();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        if (action == null)
            return;

        // Only the private action with type exactly "reg_success" goes further. A missing or
        // different type returns without calling the listener.
        if (action.equals(ACTION_NAME)) {
            String act_type = intent.getStringExtra(ACTION_TYPE);
            String act_data = intent.getStringExtra(ACTION_DATA);
            if (TextUtils.isEmpty(act_type) || !act_type.equals("reg_success"))
                return;
            // Forwarding and the environment report happen only when the SDK is enabled. The
            // report also needs env reporting switched on and a non-null code other than "start".
            if (AppInfo.isSdkEnabled()) {
                SdkCore.getInstance().forwardEvent(act_type);
                if (AppInfo.isEnvReportEnabled() && act_data != null && !act_data.equals("start"))
                    reportEnvironment(act_data);
            }

            // The listener runs whether or not the SDK is enabled. It gets true only for the code
            // "referrer"; "start", null or any other code give false.
            final boolean isReferrer = act_data != null && act_data.equals("referrer");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the static listener when the posted task runs, so a listener set after
                    // the broadcast but before the task runs still receives it.
                    BoolCallback callback = listener;
                    if (callback != null) {
                        callback.onResult(isReferrer);
                    }
                }
            });
        }
    }
}
