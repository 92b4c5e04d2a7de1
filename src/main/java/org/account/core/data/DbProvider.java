package org.account.core.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The account store: the "account" table (one row per login, ac_status=4 for the logged-in one)
 * and the "user_info" table (user_states), served to the app as content://PACKAGE.account.provider.
 */
public class DbProvider extends ContentProvider {

    /**
     * Cached "someone is logged in" answer; null means not yet known.
     */
    public static volatile Boolean sReady;

    static final String TABLE_ACCOUNT = "account";
    static final String TABLE_USER_INFO = "user_info";

    private static final int MATCH_TABLE = 1;
    private static final int MATCH_ROW = 2;

    private SQLiteOpenHelper helper;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".account.provider";
    }

    public static Uri getAccountUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + TABLE_ACCOUNT);
    }

    public static Uri getUserInfoUri(Context context) {
        return Uri.parse("content://" + getAuthority(context) + "/" + TABLE_USER_INFO);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "account.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT, ac_supa_no TEXT,"
                        + " ac_uid TEXT, ac_login_type INTEGER, ac_nickname TEXT, ac_picture_url TEXT,"
                        + " ac_bg_picture_url TEXT, ac_accesstoken TEXT, ac_status INTEGER,"
                        + " ac_session_status INTEGER, ac_sid TEXT, ac_identity TEXT, ac_servertime INTEGER,"
                        + " ac_random TEXT, ac_source_app TEXT, ac_vtoken TEXT)");
                db.execSQL("CREATE TABLE user_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_states INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = getAuthority(getContext());
        matcher.addURI(authority, TABLE_ACCOUNT, MATCH_TABLE);
        matcher.addURI(authority, TABLE_ACCOUNT + "/#", MATCH_ROW);
        matcher.addURI(authority, TABLE_USER_INFO, MATCH_TABLE);
        matcher.addURI(authority, TABLE_USER_INFO + "/#", MATCH_ROW);
        if (matcher.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = helper.getWritableDatabase().insert(table, null, values);
        if (id < 0) {
            return null;
        }
        return ContentUris.withAppendedId(Uri.parse("content://" + getAuthority(getContext()) + "/" + table), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
