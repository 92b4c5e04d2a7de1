/*
 * Static helpers that read and write typed values in one private SharedPreferences file, obtained
 * through PreferencesFactory under the name held in SP. Loads return a default for a missing key:
 * 0, false, 0L or an empty string. Each write builds an editor and finishes with apply, which
 * updates the in-memory values at once and persists in the background, so callers get no result
 * for a failed disk write.
 */
package app.prefs2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.prefs.PreferencesFactory;

import java.util.HashSet;
import java.util.Set;

public abstract class PrefsStore {
    /**
     * Every method opens this same file, so all keys share one namespace; changing the name leaves
     * previously saved values behind in the old file.
     */
    private static final String SP = "odin";

    public static int loadInt(Context ctx, String key) {
        return PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean loadBoolean(Context ctx, String key) {
        return PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static long loadLong(Context ctx, String key) {
        return PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static String loadString(Context ctx, String key) {
        // A missing key yields an empty string rather than null, so callers cannot tell an absent
        // key from a stored empty value.
        return PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).getString(key, "");
    }


    public static void saveBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void saveInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void incrementCounter(Context ctx, String key) {
        SharedPreferences sp = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A missing key reads as 0, so the first call stores 1; a stored Integer.MAX_VALUE wraps
        // to Integer.MIN_VALUE.
        int newValue = sp.getInt(key, 0) + 1;
        editor.putInt(key, newValue);
        editor.apply();

    }

    @SuppressLint("ApplySharedPref")
    public static void saveLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void saveString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void removeKeys(Context ctx, String... keys) {
        // A null or empty key list returns before any editor is created, so nothing is written.
        if ((keys == null) || keys.length == 0)
            return;
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();

        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void saveBundle(Context ctx, Bundle bundle)
    {
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();
        // bundle must be non-null, since keySet is called on it directly.
        Set<String> keys = bundle.keySet();

        for (String key:keys)
        {
            // Each value is dispatched on its runtime type; a null value matches no instanceof
            // test, so it takes the final branch and discards the whole batch.
            Object value = bundle.get(key);
            if (value instanceof Integer)
            {
                editor.putInt(key,(Integer) value);

            }

            else if (value instanceof String)
                editor.putString(key,(String)value);

            else if (value instanceof Long)
                editor.putLong(key,(Long) value);

            else if (value instanceof Float)
                editor.putFloat(key,(Float) value);

            else if (value instanceof Boolean)
                editor.putBoolean(key,(Boolean) value);

            else if (value instanceof Set)
                editor.putStringSet(key,(Set)value);

            // An unsupported value type discards all pending edits.
            else return;

        }


        // Reached only when every value had a supported type, so the bundle is saved all at once
        // or not at all.
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void saveTimestamps(Context ctx, HashSet<String> keys)
    {
        // keys must be non-null; an empty set still applies an edit that changes nothing.
        SharedPreferences.Editor editor = PreferencesFactory.getSharedPreferences(ctx, SP, Context.MODE_PRIVATE).edit();

        // One timestamp is taken before the loop, so every key receives the same millisecond
        // value.
        long ts = System.currentTimeMillis();
        for (String key : keys) {
            editor.putLong(key,ts);
        }
        editor.apply();


    }
}
