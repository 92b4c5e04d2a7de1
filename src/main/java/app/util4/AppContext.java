/*
 * Caches the application Context taken from AppInfo and offers null-guarded shortcuts to a named
 * file, the files directory and the package name.
 */
package app.util4;

import android.content.Context;

import app.stats.AppInfo;

import java.io.File;

public abstract class AppContext {
    private static Context appContext;

    public static final File getNamedFile(String name) {
        return FileUtils.init(getContext(), name);
    }

    public static final File getDefaultDir() {
        return getNamedFile(null);
    }

    public static final File getFilesDirectory() {
        if (getContext() == null)
            return null;
        return getContext().getFilesDir();
    }

    /**
     * While nothing is cached, each call asks AppInfo again, so a context that becomes available
     * later is still picked up.
     */
    public static final Context getContext() {
        if (appContext == null)
            appContext = AppInfo.getContext();
        Context context = appContext;
        return (context == null) ? null : context;
    }

    public static final String getPackageName3() {
        if (getContext() == null)
            return "";

        return getContext().getPackageName();
    }
}
