package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.common.codec.StringCodec;
import app.prefs.AppInstaller;

import com.syrenor.downloadlibrary.DownloadActions;
import com.syrenor.downloadlibrary.DownloadController;
import com.syrenor.downloadlibrary.DownloadStatus;
import com.syrenor.downloadlibrary.DownloadTracker;
import com.syrenor.downloadlibrary.StringIds;

/**处理下载相关的动作：打开已下载的文件或显示下载结果界面
 *
 */

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public DownloadTracker downloadTracker = null;

    public void onReceive(Context context, Intent intent) {
        if(intent == null) {
            return;
        }

        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker(context);
        }
        String action = intent.getAction();

        if (action == null || "".equals(action)) {
            return;
        }

        if(action.equals(StringCodec.decode(""))) {
            DownloadController.getInstance(context).handleNotificationClick(true);
        } else if (action.equals(DownloadActions.notificationAction(context.getPackageName()))) {
            DownloadController.getInstance(context).handleNotificationClick(false);
        } else if (action.equals(DownloadActions.installAction(context.getPackageName())) || action.equals(DownloadActions.dialogAction(context.getPackageName()))
                || action.equals(DownloadActions.dismissAction(context.getPackageName()))) {
            handleCompletion(context, intent);
        }
    }

    public final void handleCompletion(Context context, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToFirst()) {
                String action = intent.getAction();
                if (action.equals(DownloadActions.installAction(context.getPackageName()))) {
                    openDownloadedFile(context, cursor);
                    markInstalled(context, uri, cursor);
                } else if (action.equals(DownloadActions.dialogAction(context.getPackageName()))) {
                    DownloadController.TakeOver takeOver = DownloadController.getInstance(context).getTakeOver();

                    if (takeOver != null && takeOver.activityClass != null) {
                        Intent dialogIntent = new Intent(context, takeOver.activityClass);
                        dialogIntent.setAction(StringCodec.decode(""));
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        long downloadId = cursor.getLong(cursor.getColumnIndex(StringCodec.decode("")));
                        String localUri = cursor.getString(cursor.getColumnIndex(StringCodec.decode("")));
                        int status = cursor.getInt(cursor.getColumnIndex(StringCodec.decode("")));
                        String filename = cursor.getString(cursor.getColumnIndex(StringCodec.decode("")));

                        dialogIntent.putExtra(StringCodec.decode(""), downloadId);
                        dialogIntent.putExtra(StringCodec.decode(""), localUri);
                        dialogIntent.putExtra(StringCodec.decode(""), filename);
                        if (status == 200) {
                            dialogIntent.putExtra(StringCodec.decode(""), 1);
                            markInstalled(context, uri, cursor);
                        } else {
                            dialogIntent.putExtra(StringCodec.decode(""), 2);
                        }
                        context.startActivity(dialogIntent);
                    }
                } else if (DownloadActions.dismissAction(context.getPackageName()).equals(action)) {
                    markInstalled(context, uri, cursor);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public final void openDownloadedFile(Context context, Cursor cursor) {
        String downloadFilename = cursor.getString(cursor.getColumnIndexOrThrow(StringCodec.decode("")));

        if(TextUtils.isEmpty(downloadFilename)){
            Toast.makeText(context, context.getString(StringIds.download_no_application_title), Toast.LENGTH_LONG).show();
            return;
        }
        AppInstaller.install(context, downloadFilename);
    }

    public final void markInstalled(Context context, Uri uri, Cursor c) {
        downloadTracker.removeDownload(ContentUris.parseId(uri));

        int statusColumn = c.getColumnIndexOrThrow(StringCodec.decode(""));
        int installColumnIndex  = c.getColumnIndexOrThrow(StringCodec.decode(""));
        int status = c.getInt(statusColumn);
        int recordStatus = c.getInt(installColumnIndex);

        if (DownloadStatus.isCompleted(status) && recordStatus == 1) {
            ContentValues values = new ContentValues();
            values.put(StringCodec.decode(""), 2);
            context.getContentResolver().update(uri, values, null, null);
        }
    }
}
