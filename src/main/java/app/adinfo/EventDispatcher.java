package app.adinfo;

import android.content.Context;

import app.install2.TextLayoutCompat;

/**
 * Whether the app can install APKs itself; the update events tell "install" from "non_install".
 */
public abstract class EventDispatcher {
    public static boolean isInstalled(Context context) {
        return TextLayoutCompat.canInstallUnknownApps(context);
    }

    public static boolean isEnabled(Context context) {
        return TextLayoutCompat.canInstallUnknownApps(context);
    }
}
