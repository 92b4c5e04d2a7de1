/*
 * Thin wrappers over private SharedPreferences files that write through commit, so each call
 * returns only after the write has finished.
 */
package account.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public abstract class SharedPrefsHelper {
    /**
     * A null map is a no-op. Every key and value is cast to String, so any other type throws
     * ClassCastException. Mode 0 is the same as MODE_PRIVATE.
     */
    public static void putAllStrings(Context context, String file, Map values) {
        if(values == null) {
            return;
        }

        SharedPreferences.Editor prefs = context.getSharedPreferences(file, 0).edit();
        if(prefs != null) {
            for (String k : (Set<String>) values.keySet()) {
                prefs.putString(k, ((String)values.get(k)));
            }

            prefs.commit();
        }
    }

    public static String getString2(Context context, String file, String key, String default_) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, default_);
    }

    /**
     * A null value is skipped instead of removing the key.
     */
    public static void putString(Context context, String file, String key, String value) {
        if(value == null) {
            return;
        }

        SharedPreferences.Editor prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if(prefs != null) {
            prefs.putString(key, value);
            prefs.commit();
        }
    }
}
