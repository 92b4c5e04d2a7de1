package app.util3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.install3.AppUpdateInfo;

/**
 * The label to name an updated app by: the installed app's label, else the offer's title.
 */
public abstract class AppInfoUtils {
    public static CharSequence getAppLabel(Context context, String packageName, AppUpdateInfo info) {
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
            if (!TextUtils.isEmpty(label)) {
                return label;
            }
        } catch (Exception e) {
        }
        return info == null ? packageName : info.packageSource;
    }
}
