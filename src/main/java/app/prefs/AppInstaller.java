package app.prefs;

import android.content.Context;

import app.adinfo.PackageUtils;

import java.io.File;

/**
 * Opens a downloaded APK with the system's package installer.
 */
public abstract class AppInstaller {
    public static void install(Context context, String path) {
        PackageUtils.viewFile(context, new File(path));
    }
}
