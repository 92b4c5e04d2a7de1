package app.install3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Pair;

import com.nox.update.ProcessInfoUtils;
import com.nox.update.UpdateInfo;

/**
 * Joins a package's stored update offer with its installed PackageInfo.
 */
public abstract class InstalledAppLoader {
    /** Null when the package is not installed. */
    public static Pair<AppUpdateInfo, UpdateInfo> loadAppInfo(Context context, String pkg) {
        PackageInfo installed;
        try {
            installed = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
        UpdateInfo info = ProcessInfoUtils.loadInfo(context, pkg);
        return new Pair<>(new AppUpdateInfo(info, installed), info);
    }
}
