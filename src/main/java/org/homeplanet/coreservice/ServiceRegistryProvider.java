package org.homeplanet.coreservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Answers ServiceRegistry lookups from other processes with the binders registered in the process
 * this provider runs in.
 */
public class ServiceRegistryProvider extends ContentProvider {

    static Uri uri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".coreservice");
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!ServiceRegistry.METHOD_GET_SERVICE.equals(method)) {
            return null;
        }
        IBinder binder = ServiceRegistry.findLocal(getContext(), arg);
        if (binder == null) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBinder(ServiceRegistry.KEY_BINDER, binder);
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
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
