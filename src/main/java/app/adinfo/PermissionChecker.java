package app.adinfo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission check that answers denied (-1) instead of throwing.
 */
public abstract class PermissionChecker {
    public static int checkPermission(Context context, String permission) {
        try {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        } catch (Throwable th) {
            return PackageManager.PERMISSION_DENIED;
        }
    }
}
