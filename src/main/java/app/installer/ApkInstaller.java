package app.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.install3.AppUpdateInfo;
import app.update.Callback2;
import app.update3.GuideDisplayer;

import com.nox.update.UpdateManager;

/**
 * Installs the offer's downloaded APK; without one it opens the offer's store link or starts the
 * download.
 */
public class ApkInstaller implements Callback2 {
    private final AppUpdateInfo info;
    private final boolean checkPermission;
    private final String tag;

    public ApkInstaller(AppUpdateInfo info, String tag) {
        this(info, true, tag);
    }

    public ApkInstaller(AppUpdateInfo info, boolean checkPermission, String tag) {
        this.info = info;
        this.checkPermission = checkPermission;
        this.tag = tag;
    }

    @Override
    public boolean call(Object context) {
        return start((Context) context);
    }

    public boolean start(Context context) {
        return install(context);
    }

    public boolean install(Context context) {
        if (info == null) {
            return false;
        }
        if (GuideDisplayer.installIfPresent(context, info, checkPermission)) {
            return true;
        }
        if (info.isMarketDetailsUri()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.intentUri));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(info.fileUrl)) {
            UpdateManager manager = UpdateManager.getInstance(context);
            manager.addPendingPackage(info.packageName);
            return manager.tryStartDownload(info.packageName, info.versionCode, info.flags, tag);
        }
        return false;
    }
}
