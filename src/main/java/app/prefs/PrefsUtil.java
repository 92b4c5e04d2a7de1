/*
 * Static helpers over SharedPreferences for a named file opened in mode 0 (MODE_PRIVATE), resolved
 * through the application context when one exists. Single-key writes use apply, which updates
 * memory at once and writes to disk asynchronously. The bulk writes putBundle and putStringMap use
 * commit, which writes synchronously. Reads return the caller's default when a key is absent.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public abstract class PrefsUtil {

    /**
     * Falls back to the given context when getApplicationContext returns null.
     */
    private static final SharedPreferences getPrefs(Context context, String prefFile) {
        Context appContext = context.getApplicationContext();
        if(appContext == null) {
            appContext = context;
        }

        return appContext.getSharedPreferences(prefFile, 0);
    }

    public static Map getAll2( Context context, String prefFile) {
        return getPrefs(context, prefFile).getAll();
    }

    public static String getString3(Context context, String prefFile, String key, String defValue) {
        return getPrefs(context, prefFile).getString(key, defValue);
    }

    /**
     * Uses apply, so the removal is visible to readers at once even before the disk write
     * finishes.
     */
    public static void remove(Context context, String prefFile, String key) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Returns null, not an empty set, when the key is absent.
     */
    public static Set getStringSet2( Context context, String prefFile, String key) {
        return getPrefs(context, prefFile).getStringSet(key, null);
    }

    /**
     * Removes every key in the file with one apply.
     */
    public static void clear(Context context, String prefFile) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.clear();
        editor.apply();
    }

    public static float getFloat2(Context context, String prefFile, String key, float defValue) {
        return getPrefs(context, prefFile).getFloat(key, defValue);
    }

    public static long getLong3( Context context, String prefFile, String key ,long defaultValue) {
        return getPrefs(context, prefFile).getLong(key, defaultValue);
    }

    public static boolean getBoolean3(Context context, String prefFile, String key, boolean defValue) {
        return getPrefs(context,prefFile).getBoolean(key,defValue);

    }

    public static int getInt3(Context context, String prefFile, String key, int defValue) {
        return getPrefs(context,prefFile).getInt(key,defValue);
    }

    public static boolean contains2(Context context, String prefFile, String key) {
        return getPrefs(context,prefFile).contains(key);
    }

    /**
     * Copies only Integer, String, Long, Float and Boolean values; other types such as string
     * lists are skipped. Keys missing from the Bundle keep their stored values, and all copied
     * keys land in one commit.
     */
    public static void putBundle(Context context, String prefFile, Bundle values) {
        SharedPreferences.Editor editor = getPrefs(context,prefFile).edit();
        final Set<String> keys = values.keySet();
        for (String key : keys) {
          Object val = values.get(key);
          if (val instanceof Integer){
              editor.putInt(key,(int)val);
          } else if (val instanceof String) {
              editor.putString(key,(String)val);
          } else  if (val instanceof Long) {
              editor.putLong(key,(long)val);
          } else if (val instanceof Float) {
              editor.putFloat(key,(float)val);
          }  else if (val instanceof Boolean) {
              editor.putBoolean(key,(boolean)val);
          }
        }
        editor.commit();
    }

    /**
     * Each value is cast to String. A non-String value throws ClassCastException before commit, so
     * in that case nothing from the map is written.
     */
    public static void putStringMap(Context context, String prefFile, Map values) {
        SharedPreferences.Editor editor = getPrefs(context,prefFile).edit();
        final Set<String> keys = values.keySet();
        for (String key : keys) {
      editor.putString(key,(String)values.get(key));
        }
        editor.commit();
    }

    public static void putBoolean(Context context, String prefFile, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(Context context, String prefFile, String key, int value) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putFloat(Context context, String prefFile, String key, float value) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String prefFile, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The set is passed to the editor as is, and PrefsService.putStringList builds it from a list.
     */
    public static void putStringSet(Context context, String prefFile, String key, Set values) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.putStringSet(key, values);
        editor.apply();
    }

    public static void putString(Context context, String prefFile, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context, prefFile).edit();
        editor.putString(key, value);
        editor.apply();
    }


}
