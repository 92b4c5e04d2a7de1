package com.nox.update;

import android.content.Context;

import app.prefs.PrefsClient;

/**
 * Reads and writes the parts of a package's update record that the prompt, the downloads and the
 * package receiver use (see ProcessInfoUtils for the file).
 */
public abstract class UpdateInfoStore {
    static final String KEY_CLICK_TIME = "click_time";
    static final String KEY_SIGNATURE = "sig";
    static final String KEY_DOWNLOAD_ID = "id";

    public static String toPrefsKey(String pkg) {
        return ProcessInfoUtils.getPrefsName(pkg);
    }

    public static UpdateInfo loadUpdateInfo(Context context, String pkg) {
        return ProcessInfoUtils.loadInfo(context, pkg);
    }

    /** Time the user last accepted the prompt of this package. */
    public static void setTimestamp(Context context, String pkg) {
        PrefsClient.putLong(context, toPrefsKey(pkg), KEY_CLICK_TIME, System.currentTimeMillis());
    }

    public static long getTimestamp(Context context, String pkg) {
        return PrefsClient.getLong4(context, toPrefsKey(pkg), KEY_CLICK_TIME, 0L);
    }

    /** Signature hash of the downloaded APK; empty while nothing is downloaded. */
    public static String getSignature(Context context, String pkg) {
        return PrefsClient.getString(context, toPrefsKey(pkg), KEY_SIGNATURE, null);
    }

    static void setSignature(Context context, String pkg, String signature) {
        PrefsClient.tryPutString(context, toPrefsKey(pkg), KEY_SIGNATURE, signature);
    }

    /** The version the record aims at; Integer.MIN_VALUE when there is no record. */
    public static int getVersionCode(Context context, String pkg) {
        return PrefsClient.getInt4(context, toPrefsKey(pkg), ProcessInfoUtils.KEY_VERSION, Integer.MIN_VALUE);
    }

    public static void clearUpdateInfo(Context context, String pkg) {
        PrefsClient.clear(context, toPrefsKey(pkg));
    }
}
