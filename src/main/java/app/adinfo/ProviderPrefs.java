/*
 * Builds content URIs for a provider whose authority is derived from the app's own package name,
 * and probes whether that provider answers. It also reads string and boolean values from the
 * "pref_fantasy" shared preferences. The probe result is kept in a static three-state field, so
 * once a query has returned either a cursor or null, later calls skip it.
 */
package app.adinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

public abstract class ProviderPrefs {
    /**
     * 0 means not probed, 1 means the query returned a cursor, and 2 means it returned null. An
     * exception leaves the value at 0, so the probe runs again next time.
     */
    private static int providerState = 0;

    public static final String buildProviderUri(Context context, String path) {
        return "content://" + getProviderAuthority(context) + "/" + path + "/";
    }

    public static boolean isProviderAvailable(Context context) {
        if (providerState != 0) {
            switch (providerState) {
                case 1:
                    return true;
                default:
                    return false;
            }
        } else {
            // Appends a key and a default to the pref_string path, which leaves a double slash
            // because buildProviderUri already ends in "/". Only whether a cursor comes back
            // matters; its rows are never read.
            Uri uri = Uri.parse(buildProviderUri(context, "pref_string") + "/" + "p_k_fan_ag" + "/false");
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, (String[]) null, (String) null, (String[]) null, (String) null);
                providerState = cursor != null ? 1 : 2;
            } catch (Exception exception) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            switch (providerState) {
                case 1:
                    return true;
                default:
                    return false;
            }
        }
    }

    public static final String getProviderAuthority(Context context) {
        return "com.fantasy.provider_" + context.getPackageName();
    }

    public abstract static class Prefs {
        static boolean getBoolean(Context context, String key, boolean defValue) {
            // The default travels as its string form, and only a stored value equal to "true",
            // ignoring case, gives true under Boolean.valueOf.
            String value = getString(context, key, String.valueOf(defValue));
            boolean result = false;

            try {
                result = Boolean.valueOf(value);
            } catch (Exception ignored) {
            }

            return result;
        }

        public static String getString(Context context, String key, String defValue) {
            return getPrefs(context).getString(key, defValue);
        }

        private static SharedPreferences getPrefs(Context context) {
            // Falls back to the given context when getApplicationContext returns null.
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }

            // MODE_MULTI_PROCESS asks the framework to reload the file when another process may
            // have changed it.
            return appContext.getSharedPreferences("pref_fantasy", Context.MODE_MULTI_PROCESS);
        }
    }
}
