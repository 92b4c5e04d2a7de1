package com.nox.update;

import android.content.Context;

/**
 * What the update SDK needs of a download backend (the host supplies one through
 * UpdateSettings.createUpdater); the backend reports each step through the notify methods.
 */
public abstract class DownloadManager extends DownloadFileManager {

    /** Broadcast (with extra "pkg") when an update APK of this app has been downloaded. */
    public static String ACTION_DOWNLOAD_SUCCESS(String packageName) {
        return packageName + ".neptune.DOWNLOAD_SUCCESS";
    }

    public abstract void cancel(Context context, long downloadId);

    /** Starts a download into getNeptuneDownloadDir and returns its id. */
    public abstract long enqueue(Context context, String fileUrl, String fileName, String title, boolean wifiOnly,
            boolean showNotify);

    public abstract int statusFinish();

    public abstract int statusFailed();

    public abstract boolean isDownloading(int status);

    public abstract int queryDownloadStatus(Context context, long downloadId);

    protected void notifyDownloadCreate(long id) {
    }

    protected void notifyDownloadStart(long id) {
    }

    protected void notifyDownloadPaused(long id) {
    }

    protected void notifyDownloadOnWait(long id, int reason) {
    }

    /**
     * Moves the progress bar of the prompt (ImageDialog) when it shows the download, that is in
     * silent-install mode on the APK path.
     */
    protected void notifyProgressChanged(long id, long bytesSoFar, long totalBytes) {
        app.settings.UpdateSettings settings = app.notify.UpdateReceiver.getInstance().getImageLoader();
        if (totalBytes > 0 && settings != null && settings.isSilentInstall()
                && "apk".equals(app.update.ui.UpdateActivity.getSource())) {
            android.os.Message msg = app.dialog.ImageDialog.progressHandler.obtainMessage(666);
            msg.getData().putInt("num", (int) (bytesSoFar * 100 / totalBytes));
            msg.sendToTarget();
        }
    }

    protected void notifyDownloadSuccess(long id, String localPath) {
        UpdateManager manager = UpdateManager.current();
        if (manager != null) {
            manager.onDownloadSuccess(id, localPath);
        }
    }

    protected void notifyDownloadFailed(long id, String errorMessage) {
        UpdateManager manager = UpdateManager.current();
        if (manager != null) {
            manager.onDownloadFailed(id, errorMessage);
        }
    }
}
