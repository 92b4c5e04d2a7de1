package app.adinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.stats.AppInfo;

import java.io.File;

/**
 * Device checks: root, emulator, hook frameworks, debugging, SIM and camera. check() works out the
 * three restriction flags once (AppInfoBase runs it on a background thread at start); the
 * isRestricted/isLimited/isSuppressed getters work them out on first use when check() has not run.
 */
public abstract class DeviceChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
    private static volatile Boolean restricted;
    private static volatile Boolean limited;
    private static volatile Boolean suppressed;

    public static void check() {
        Context context = AppInfo.getContext();
        restricted = isRooted(context);
        limited = isVirtual(context);
        suppressed = isMonkey();
    }

    /** Rooted device. */
    public static boolean isRestricted() {
        if (restricted == null) {
            restricted = isRooted(AppInfo.getContext());
        }
        return restricted;
    }

    /** Emulator or virtual container. */
    public static boolean isLimited() {
        if (limited == null) {
            limited = isVirtual(AppInfo.getContext());
        }
        return limited;
    }

    /** Driven by a monkey test. */
    public static boolean isSuppressed() {
        if (suppressed == null) {
            suppressed = isMonkey();
        }
        return suppressed;
    }

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasXposed(Throwable stack) {
        if (stack == null) {
            return false;
        }
        for (StackTraceElement element : stack.getStackTrace()) {
            String cls = element.getClassName();
            if (cls != null && (cls.startsWith("de.robv.android.xposed") || cls.startsWith("com.saurik.substrate"))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVirtual(Context context) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")) {
            return true;
        }
        // An app running inside a cloning container sees a data dir outside its own package.
        if (context != null) {
            String dataDir = context.getApplicationInfo().dataDir;
            if (dataDir != null && !dataDir.contains(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /** Screen capture through a running debug bridge (adb enabled over USB). */
    public static boolean hasCapture() {
        return isDebugEnabled() && Debug.isDebuggerConnected();
    }

    public static boolean hasNoSim() {
        Context context = AppInfo.getContext();
        TelephonyManager manager = (TelephonyManager) ActivityStarter.getSystemService(context, Context.TELEPHONY_SERVICE);
        return manager == null || manager.getSimState() == TelephonyManager.SIM_STATE_ABSENT;
    }

    public static boolean isDebugEnabled() {
        return Settings.Global.getInt(AppInfo.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
    }

    public static boolean isDebugging() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }

    public static boolean hasNoCamera(Context context) {
        return context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isMonkey() {
        return ActivityManager.isUserAMonkey();
    }

    public static boolean isWifiDebugEnabled() {
        return Settings.Global.getInt(AppInfo.getContext().getContentResolver(), "adb_wifi_enabled", 0) != 0;
    }

    public static boolean isDev() {
        return Settings.Global.getInt(AppInfo.getContext().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
