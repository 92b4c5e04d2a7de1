/*
 * Static entry points that forward to app.crash.handler.CrashHandler, a different class from
 * crash.CrashHandler despite the shared simple name.
 */
package crash;

import android.app.Application;
import android.os.Build;

import app.crash.handler.CrashHandler;

import org.hera.crash.ndk.ANRCapture;

public abstract class CrashSdk {

    public static boolean isFiltered(String pkgName) {
        return CrashHandler.isCrashProcess(pkgName);
    }

    public static void startCapture() {
        CrashHandler.chainHandler();
    }

    public static void reportException(Throwable t) {
        CrashHandler.reportException(t);
    }


    public static void init(Application app, CrashConfig config) {
        CrashHandler.initialize(config);
        // Native ANR capture starts only on API level 23 and lower, and only after the config has
        // been handed over.
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            ANRCapture.nativeInit();
        }
    }
}
