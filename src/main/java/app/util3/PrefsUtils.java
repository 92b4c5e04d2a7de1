package app.util3;

import android.content.Context;

import app.prefs.PrefsClient;

/**
 * The update SDK's own settings file ("nox_sdk"), through PrefsClient.
 */
public abstract class PrefsUtils {
    private static final String FILE = "nox_sdk";

    public static long getLongPref(Context context, String key, long defValue) {
        return PrefsClient.getLong4(context, FILE, key, defValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        PrefsClient.putLong(context, FILE, key, value);
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return PrefsClient.getInt4(context, FILE, key, defValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        PrefsClient.putInt(context, FILE, key, value);
    }
}
