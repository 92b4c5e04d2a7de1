/*
 * Works with a downloaded update APK: it finds the file through UpdateManager, reads the archive's
 * version code and signature hash, deletes the file and verifies it. startDownloadIfIdle reads a
 * download id stored in prefs and asks the DownloadManager whether that download is still running.
 * It verifies the existing file only when no download is in progress.
 */
package app.update3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.adinfo.PackageUtils;
import app.install3.AppUpdateInfo;
import app.notify.UpdateReceiver;
import app.prefs.PrefsClient;

import com.nox.update.DownloadManager;
import com.nox.update.UpdateInfoStore;
import com.nox.update.UpdateManager;

import java.io.File;

public abstract class ApkFileHelper {
    /**
     * The result is the File that UpdateManager.getExistingFile returns for the package, reached
     * through getDownloadDir. It can be null, which is why deleteApk checks for it.
     */
    public static File getApkFile(Context context, AppUpdateInfo appUpdateInfo) {
        return getDownloadDir(context, appUpdateInfo.packageName);
    }

    public static int getVersionCode(Context context, String filePath) {
        PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo
                (filePath, 0);
        // Returns -1 when the package manager cannot parse the file as an APK.
        return packageArchiveInfo == null ? -1 : packageArchiveInfo.versionCode;
    }

    public static String getApkHash(Context context, String packageNameWithVersion) {
        return PackageUtils.getPackageSignatureHash(context, packageNameWithVersion);
    }

    /**
     * Returns false while a recorded download is still active. A stored id of -1, the default,
     * means no download is recorded, so the status query is skipped. If the DownloadManager is
     * null, it goes straight to verification, and the result is whatever verifyDownloadedFile
     * returns.
     */
    public static boolean startDownloadIfIdle(Context context, AppUpdateInfo appCandidate) {
        DownloadManager downloadManager = UpdateReceiver.getInstance().getImageLoader()
                .getDownloadManager();
        if (null != downloadManager) {
            long downloadId = PrefsClient.getLong4(context, UpdateInfoStore.toPrefsKey
                    (appCandidate.packageName), "id", -1L);
            if (downloadId >= 0L && downloadManager.isDownloading(downloadManager
                    .queryDownloadStatus(context, downloadId))) {
                return false;
            }
        }
        return UpdateManager.getInstance(context).verifyDownloadedFile(appCandidate.packageName,
                getApkFile(context, appCandidate), false);
    }

    public static File getDownloadDir(Context context, String packageName) {
        return UpdateManager.getInstance(context).getExistingFile(packageName);
    }

    public static void deleteApk(Context context, AppUpdateInfo appCandidate) {
        File apkFile = getApkFile(context, appCandidate);
        if (apkFile != null) {
            apkFile.delete();
        }
    }


    public static String getApkSignatures(Context context, String packageNameWithVersion) {
        PackageInfo info = null;
        try {
            // Any exception is ignored and leaves info null, so an unreadable archive yields null
            // rather than a hash.
            info = context.getPackageManager().getPackageArchiveInfo(packageNameWithVersion,
                    PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
        }
        return info != null ? PackageUtils.computeSignatureHash(info.signatures) : null;
    }

}
