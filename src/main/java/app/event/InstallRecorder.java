package app.event;

import android.content.Context;

import app.install3.AppUpdateInfo;
import app.prefs.PrefsClient;

/**
 * Remembers which offered builds ended up installed.
 */
public abstract class InstallRecorder {
    private static final String FILE = "nox_installed";

    public static void recordInstall(Context context, AppUpdateInfo info) {
        PrefsClient.putLong(context, FILE, info.packageName + "_" + info.versionCode, System.currentTimeMillis());
    }

    public static long getInstallTime(Context context, AppUpdateInfo info) {
        return PrefsClient.getLong4(context, FILE, info.packageName + "_" + info.versionCode, 0L);
    }
}
