package com.syrenor.downloadlibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * The library's downloads as content, content://&lt;package&gt;.downloads/downloads/&lt;id&gt;, read
 * from the in-process DownloadManager (its query columns). The library keeps no other columns, so
 * updates change nothing.
 */
public class DownloadProvider extends ContentProvider {

    static Uri downloadUri(Context context, long id) {
        return ContentUris.withAppendedId(Uri.parse("content://" + context.getPackageName() + ".downloads/downloads"), id);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return DownloadManager.getInstance(getContext()).query(new DownloadManager.Query().setFilterById(ContentUris.parseId(uri)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
