/*
 * Decides on a background thread whether an update record should lead to a download. If so, it
 * registers the package with UpdateManager and starts the download; otherwise it records a
 * do-not-download key for the stored record. checkAsync is the entry point and calls the
 * subclass's onUpdateReady on the UI thread only when performUpdate returned true.
 */
package app.update;

import android.content.Context;
import android.text.TextUtils;

import app.adinfo.PackageUtils;
import app.installer.InstallChecker;
import app.install3.AppUpdateInfo;
import app.update3.ApkFileHelper;

import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.util.concurrent.Callable;

public abstract class UpdateTask {
    protected final Context context;
    private long startTime = System.currentTimeMillis();
    private String tag;

    public UpdateTask(Context context, String str) {
        this.context = context;
        this.tag = str;
    }

    /**
     * True means a download should start; the method is only reached past the guard when
     * fallbackUrl is non-empty or shouldCheck passes. Example: installed version 10, record
     * version 12 and a cached APK of version 11 with a matching signature give 12 >= 11, so true.
     * An installed version of 13 gives false without looking at any files.
     */
    private boolean isUpToDate(AppUpdateInfo appUpdateInfo) {
        if (!TextUtils.isEmpty(appUpdateInfo.fallbackUrl) || shouldCheck(this.context, appUpdateInfo)) {
            if (!PackageUtils.isPackageInstalled(this.context, appUpdateInfo.packageName)) {
                File downloadFile = ApkFileHelper.getApkFile(this.context, appUpdateInfo);
                // With the package not installed and no cached APK, the result is always download;
                // with a cached APK, it is download only when the record's versionCode is at least
                // the file's.
                if (downloadFile == null || !downloadFile.exists()) {
                    return true;
                }
                return appUpdateInfo.versionCode >= ApkFileHelper.getVersionCode(this.context, downloadFile.getAbsolutePath());
            }
            int packageVersionCode = appUpdateInfo.versionCode;
            if (packageVersionCode >= PackageUtils.getPackageVersionCode(this.context, appUpdateInfo.packageName)) {
                File downloadFile2 = ApkFileHelper.getApkFile(this.context, appUpdateInfo);
                if (downloadFile2 == null || !downloadFile2.exists()) {
                    return true;
                }
                // Compares getApkHash for the installed package with getApkSignatures of the
                // cached file. A null on either side or any difference means download; only a
                // match falls back to the version comparison.
                String packageSignature = ApkFileHelper.getApkHash(this.context, appUpdateInfo.packageName);
                String fileSignature = ApkFileHelper.getApkSignatures(this.context, downloadFile2.getAbsolutePath());
                return (packageSignature == null || fileSignature == null || !packageSignature.equals(fileSignature)) ? true : packageVersionCode >= ApkFileHelper.getVersionCode(this.context, downloadFile2.getAbsolutePath());
            }
        }
        return false;
    }

    public abstract void onUpdateReady(AppUpdateInfo appUpdateInfo);

    private void scheduleUpdate(Context context, AppUpdateInfo appUpdateInfo) {
        com.nox.update.UpdateInfo loadUpdateInfo = com.nox.update.UpdateInfoStore.loadUpdateInfo(context, appUpdateInfo.packageName);
        // A stored record with flags -1 is left alone; otherwise its key is added to the shared
        // DoNotDownloadPrefs.
        if (loadUpdateInfo.flags == -1) {
            return;
        }
        com.nox.update.DoNotDownloadPrefs.DoNotDownloadKey keyOf = com.nox.update.DoNotDownloadPrefs.keyOf(loadUpdateInfo);
        com.nox.update.DoNotDownloadPrefs.getInstance(context).addKey(keyOf);
    }

    private boolean shouldCheck(Context context, AppUpdateInfo appUpdateInfo) {
        // Records that are not details URIs always pass; details URIs pass only when
        // InstallChecker.checkInstall agrees.
        return !appUpdateInfo.isDetailsUri() || InstallChecker.checkInstall(context, appUpdateInfo);
    }

    public String getTag() {
        return this.tag;
    }

    protected boolean performUpdate(AppUpdateInfo appUpdateInfo) {
        // Returns false before any file or package lookup, without touching UpdateManager or the
        // do-not-download prefs.
        if (appUpdateInfo.flags == -1 || !appUpdateInfo.isUpdateAvailable()) {
            return false;
        }
        boolean isUpToDate = isUpToDate(appUpdateInfo);
        if (isUpToDate) {
            com.nox.update.UpdateManager update = com.nox.update.UpdateManager.getInstance(this.context);
            // The package is marked pending before tryStartDownload, which gets the record's
            // versionCode, flags and this task's tag.
            update.addPendingPackage(appUpdateInfo.packageName);
            update.tryStartDownload(appUpdateInfo.packageName, appUpdateInfo.versionCode, appUpdateInfo.flags, getTag());
        } else {
            scheduleUpdate(this.context, appUpdateInfo);
        }
        return isUpToDate;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public final void checkAsync(final AppUpdateInfo appUpdateInfo) {
        Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return performUpdate(appUpdateInfo);
            }
        }).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) {
                // Runs on Task.UI_THREAD_EXECUTOR, so onUpdateReady is called on the main thread
                // and only after a true result.
                if (task.getResult()) {
                    onUpdateReady(appUpdateInfo);
                    return null;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
