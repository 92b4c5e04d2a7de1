package app.update2;

import android.content.Context;

import app.install3.AppUpdateInfo;
import app.update.Callback2;
import app.update3.GuideDisplayer;

import com.nox.update.UpdateManager;

/**
 * The APK path of an update: installs the downloaded APK, or starts its download when it is not
 * there yet (the install then follows from the download's notification or the next prompt).
 */
public class UpdateHandler implements Callback2 {
    private final AppUpdateInfo info;
    private final boolean checkPermission;
    private final String source;

    public UpdateHandler(AppUpdateInfo info, boolean checkPermission, String source) {
        this.info = info;
        this.checkPermission = checkPermission;
        this.source = source;
    }

    @Override
    public boolean call(Object context) {
        return checkAndInstall((Context) context);
    }

    /** True when the installer was opened or the download runs. */
    public boolean checkAndInstall(Context context) {
        if (info == null) {
            return false;
        }
        if (GuideDisplayer.installIfPresent(context, info, checkPermission)) {
            return true;
        }
        UpdateManager manager = UpdateManager.getInstance(context);
        manager.addPendingPackage(info.packageName);
        return manager.tryStartDownload(info.packageName, info.versionCode, info.flags, source);
    }
}
