package app.install2;

import android.content.Context;
import android.os.Build;

/**
 * Whether this app may install APKs (the "install unknown apps" permission of Android 8+).
 */
public abstract class TextLayoutCompat {
    public static boolean canInstallUnknownApps(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        try {
            return context.getPackageManager().canRequestPackageInstalls();
        } catch (Exception e) {
            return false;
        }
    }
}
