package app.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.main.util.StringDecoder;

import common.util.android.file.FileOpener;

public class DownloadIntentHandler {
    public DownloadTracker helper = null;

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (helper == null) {
            helper = new DownloadTracker(context);
        }
        final String action = intent.getAction();
        if (action == null || "".equals(action)) {
            return;
        }
        if (action.equals(StringDecoder.decode(""))) {
            DownloadController.getInstance(context).setActive(true);
        } else if (action.equals(DownloadActions.inactiveAction(context.getPackageName()))) {
            DownloadController.getInstance(context).setActive(false);
        } else if (action.equals(DownloadActions.openAction(context.getPackageName()))
                || action.equals(DownloadActions.clickAction(context.getPackageName()))
                || action.equals(DownloadActions.completeAction(context.getPackageName()))) {
            handleQuery(context, intent);
        }
    }

    public final void handleQuery(Context context, Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();
        if (data == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(data, null, null, null, null);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            if (action.equals(DownloadActions.openAction(context.getPackageName()))) {
                openDownloadedFile(context, cursor);
                updateStatus(context, data, cursor);
            } else if (action.equals(DownloadActions.clickAction(context.getPackageName()))) {
                DownloadController.GDownloadInfo info = DownloadController.getInstance(context).getDownloadInfo();
                if (info != null && info.activityClass != null) {
                    Intent launchIntent = new Intent(context, info.activityClass);
                    launchIntent.setAction(StringDecoder.decode(""));
                    // 268435456 == Intent.FLAG_ACTIVITY_NEW_TASK
                    launchIntent.setFlags(268435456);
                    long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    String text = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    String filePath = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    launchIntent.putExtra(StringDecoder.decode(""), id);
                    launchIntent.putExtra(StringDecoder.decode(""), text);
                    launchIntent.putExtra(StringDecoder.decode(""), filePath);
                    if (status == 200) {
                        launchIntent.putExtra(StringDecoder.decode(""), 1);
                        updateStatus(context, data, cursor);
                    } else {
                        launchIntent.putExtra(StringDecoder.decode(""), 2);
                    }
                    context.startActivity(launchIntent);
                }
            } else if (DownloadActions.completeAction(context.getPackageName()).equals(action)) {
                updateStatus(context, data, cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public final void openDownloadedFile(Context context, Cursor cursor) {
        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(context, context.getString(DownloadStringIds.download_no_application_title), 1).show();
        } else {
            FileOpener.open(context, filePath);
        }
    }

    public final void updateStatus(Context context, Uri uri, Cursor cursor) {
        helper.onHandled(ContentUris.parseId(uri));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
        int flag = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
        if (DownloadStatus.isFinished(status) && flag == 1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode(""), 2);
            context.getContentResolver().update(uri, contentValues, null, null);
        }
    }
}
