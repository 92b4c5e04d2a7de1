package app.install2;

import android.content.Context;

import app.install3.AppUpdateInfo;
import app.update.ui.BaseDialogActivity;

/**
 * Asks for the "install unknown apps" permission before an APK install.
 */
public abstract class InstallPermissionHelper {
    public static boolean needsPermission(Context context) {
        return !TextLayoutCompat.canInstallUnknownApps(context);
    }

    public static void showInstallPrompt(Context context, AppUpdateInfo info) {
        BaseDialogActivity.launch(context, info);
    }
}
