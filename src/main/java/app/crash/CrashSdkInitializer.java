/*
 * Sets up the crash SDK for the application. An anonymous CrashConfig subclass supplies the device
 * name, server URL and channel when the SDK asks for them. Two handler modules are then added
 * before CrashSdk.init is called. The first filters certain Google Play services exceptions raised
 * off the main thread, reporting them as non-fatal and returning SKIP instead of CONTINUE. The
 * second records main looper messages and a thread dump into the report.
 */
package app.crash;

import android.app.Application;
import android.os.Looper;

import app.config3.ConfigAccess;

import app.stats.AppInfo;

import crash.CrashConfig;
import crash.CrashHandler;
import crash.CrashReport2;
import crash.CrashSdk;

import resids.GroupBIds;

public abstract class CrashSdkInitializer {

    public static void initCrashSdk(Application application) {
        CrashConfig config = new CrashConfig(application, application.getString(GroupBIds.crashAppId), "", 104, true) {
            @Override
            public String getDeviceName() {
                return AppInfo.getDeviceName();
            }

            @Override
            public String getServerUrl() {
                // Computed on each call through getCrashUrl rather than captured when the config
                // is constructed.
                return CrashSdkInitializer.getCrashUrl();
            }

            @Override
            public String getAppChannel() {
                return AppInfo.getUpdateTime();
            }
        };

        config.addModule(new CrashHandler() {
            @Override
            public Result onPreCrash(Thread t, Throwable e) {
                // Only background-thread crashes can be filtered; a crash on the main thread falls
                // straight through to CONTINUE.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        if (msg.contains("Results have already been set")
                                || msg.contains("Attempt to invoke interface method 'void com.google.android.gms.ads.internal.webview.i.d()' on a null object reference")) {
                            StackTraceElement[] stackTrace = e.getStackTrace();
                            // Message and top frame must both match. The same message thrown from
                            // an app class's top frame still returns CONTINUE, and so does an
                            // empty stack trace.
                            if (stackTrace.length > 0 && stackTrace[0].toString().contains("com.google.android.gms")) {
                                reportException(e);
                                return Result.SKIP;
                            }
                        }
                    }
                }
                return Result.CONTINUE;
            }

            private void reportException(Throwable e) {
                CrashSdk.reportException(e);
            }

            @Override
            public void onCrash(CrashReport2 report, Thread thread, Throwable e) {
            }
        });

        config.addModule(new MainLooperCrashCallback());
        CrashSdk.init(application, config);
    }

    /**
     * Looked up through ConfigAccess using the key "crash_url" and the file "base_host.prop", with
     * the literal URL as the fallback value.
     */
    public static String getCrashUrl() {
        return ConfigAccess.getStringWithFallback("crash_url", "base_host.prop", "https://crash-host.example/xspv.php");
    }

}
