package o.n.e.d;

import download.DownloadInfo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.stats.AppInfo;

import com.syrenor.downloadlibrary.DownloadListener;
import com.syrenor.downloadlibrary.DownloadManager;
import com.nox.update.AbstractDownloader;

import java.io.File;

@Keep
public class ADL extends AbstractDownloader {
    private static final boolean DEBUG = false;
    private static final String TAG = "DefaultDownloader";
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onResumed(DownloadInfo downloadInfo) {
        }

        @Override
        public void onCreated(long downloadId) {
            ADL.this.notifyDownloadCreate(downloadId);
        }

        @Override
        public void onWaiting(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                ADL.this.notifyDownloadOnWait(downloadInfo.id, downloadInfo.waitReason);
            }
        }

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                ADL.this.notifyProgressChanged((int) downloadInfo.id, downloadInfo.currentBytes, downloadInfo.totalBytes);
            }
        }

        @Override
        public void onFailed(DownloadInfo downloadInfo) {
            if (downloadInfo != null) {
                ADL.this.notifyDownloadFailed((int) downloadInfo.id, downloadInfo.failReason);
            }
        }

        @Override
        public void onSuccess(DownloadInfo downloadInfo) {
            ADL.this.notifyDownloadSuccess((int) downloadInfo.id, downloadInfo.localPath);
        }

        @Override
        public void onPaused(DownloadInfo downloadInfo) {
            ADL.this.notifyDownloadPaused(downloadInfo.id);
        }

        @Override
        public void onRemoved(long downloadId) {
        }

        @Override
        public void onStarted(long downloadId) {
            ADL.this.notifyDownloadStart(downloadId);
        }
    };
    private boolean mIsListenerAdded = false;

    @Override
    public int statusFailed() {
        return 16;
    }

    @Override
    public int statusFinish() {
        return 8;
    }

    public int statusPause() {
        return 4;
    }

    public int statusStart() {
        return 2;
    }

    private ADL() {
        synchronized (ADL.class) {
            initListener(AppInfo.getContext());
        }
    }

    private void initListener(Context context) {
        synchronized (this) {
            if (!mIsListenerAdded) {
                mIsListenerAdded = true;
                DownloadManager.getInstance(context).addListener(mDownloadListener);
            }
        }
    }

    @Override
    public void cancel(Context context, long downloadId) {
        DownloadManager.getInstance(context).cancel(downloadId);
    }

    public long enqueue(Context context, String url, String fileName, String title, String mimeType, boolean wifiOnly, boolean showNotification) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        File file = new File(getNeptuneDownloadDir(context), fileName);
        if (file.exists()) {
            file.delete();
        }
        request.setDestination(getNeptuneDownloadDir(context), fileName);
        request.setVisibleInDownloadsUi(false);
        request.setAllowedNetworkTypes(wifiOnly ? 2 : 1);
        request.setNotificationVisibility(!showNotification ? -1 : 2);
        request.setTitle(title);
        request.setMimeType(mimeType);
        return downloadManager.enqueue(request);
    }

    protected boolean isDownloaded(Context context, long downloadId) {
        boolean downloaded = false;
        if (downloadId < 0L) {
            return false;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("status")) == 8) {
                downloaded = true;
            }
            cursor.close();
        }
        return downloaded;
    }

    @Override
    public boolean isDownloading(int status) {
        return status == 1 || status == 2 || status == 4 || status == 32 || status == 64;
    }

    public File queryDownloadLocalFile(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);
        String path;
        if (cursor != null && cursor.moveToFirst()) {
            String localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
            path = localUri != null ? Uri.parse(localUri).getPath() : null;
        } else {
            path = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    @Override
    public int queryDownloadStatus(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);
        int status = 16;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex("status"));
            }
            cursor.close();
        }
        return status;
    }

    public boolean isDownloading(Context context, long downloadId) {
        boolean downloading = false;
        if (downloadId < 0L) {
            return false;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = DownloadManager.getInstance(context).query(query);
        if (cursor != null) {
            if (cursor.moveToFirst() && isDownloading(cursor.getInt(cursor.getColumnIndex("status")))) {
                downloading = true;
            }
            cursor.close();
        }
        return downloading;
    }

    @Override
    public long enqueue(Context context, String url, String fileName, String title, boolean wifiOnly, boolean showNotification) {
        return enqueue(context, url, fileName, title, "application/vnd.android.package-archive", wifiOnly, showNotification);
    }
}
