package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.stats.AppInfo;

/**
 * The push SDK's key-value store: plain string values in one private preferences file. Writers
 * take no context and use the application's.
 */
public abstract class PrefsStore {
    private static final String FILE_NAME = "push_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a missing key.
     */
    public static String getPref(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putPref(String key, String value) {
        prefs(AppInfo.getContext()).edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        putPref(key, value);
    }
}
