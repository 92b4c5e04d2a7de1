package com.syrenor.downloadlibrary;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.downloadinfo.DownloadInfo;

import java.io.File;

/**
 * Posts and withdraws the notifications of finished downloads, one per download id. A click on one
 * sends the install action, sweeping it away the dismiss action, each with the download's uri.
 */
public class DownloadTracker {
    private static final String CHANNEL = "downloads";
    private static final String TAG = "download";

    private final Context context;
    private final NotificationManager manager;

    public DownloadTracker(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void showCompleted(DownloadInfo info) {
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
        Uri uri = DownloadProvider.downloadUri(context, info.id);
        String pkg = context.getPackageName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(info.title)
                .setContentText(new File(info.localPath).getName())
                .setContentIntent(broadcast(DownloadActions.installAction(pkg), uri))
                .setDeleteIntent(broadcast(DownloadActions.dismissAction(pkg), uri))
                .setAutoCancel(true);
        manager.notify(TAG, (int) info.id, builder.build());
    }

    public void removeDownload(long id) {
        manager.cancel(TAG, (int) id);
    }

    private PendingIntent broadcast(String action, Uri uri) {
        Intent intent = new Intent(action, uri).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
