/*
 * Reads facts about the app's own package from PackageManager: install and update times, its label
 * and a signature prefix, plus the device model from Build.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

public abstract class PackageInfoUtil {

    public static boolean isFreshInstall(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // Equal first-install and last-update times mean the app has not been updated since it
            // was installed. A failed lookup reports false.
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo info = getPackageInfo2(context);
        // 0 when the package lookup failed, which TimeWindows.isRecentInstall then treats as long
        // ago.
        return info != null ? info.firstInstallTime : 0L;
    }

    public static String getAppLabel(Context context) {
        PackageInfo info = getPackageInfo2(context);
        int labelRes = info.applicationInfo.labelRes;
        return context.getResources().getString(labelRes);
    }

    /**
     * Swallows every exception and returns null, so callers must check for null.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
        }
        return info;
    }

    public static byte[] getSignatureBytes(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 64);
            // Takes the first 16 bytes of the first signature's encoded form. Returns null when
            // the signatures array is missing or the package is not found.
            byte[] result = new byte[16];
            Signature[] sigs = info.signatures;
            if (sigs != null) {
                System.arraycopy(
                        sigs[0].toByteArray(), 0, result, 0, 16);
                return result;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

}
