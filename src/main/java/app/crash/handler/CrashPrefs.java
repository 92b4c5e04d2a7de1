/*
 * Stores crash-related settings in the private SharedPreferences file c_g_s. These are a crash
 * counter, the update time used by the expiry cleanup, the last crash time, the privacy agreement
 * flag, and the current and previous app version. Writes made with commit finish synchronously
 * before returning, while those made with apply are written in the background. Generic get and put
 * helpers let other code read and write further keys in the same file.
 */
package app.crash.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class CrashPrefs {
    public static boolean isReportEnabled(Context context) {
        // Returns true unconditionally; the context is not read.
        return true;
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        // commit writes synchronously, so the flag is on disk before this returns.
        context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit().putBoolean("hera_privacy_agree", agreed).commit();
    }

    public static int getCrashCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        // Defaults to 0 when no crash has been counted or after resetCrashCount.
        return prefs.getInt("cc", 0);
    }

    public static void resetCrashCount(Context context) {
        context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit().remove("cc").apply();
    }

    public static void incrementCrashCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        int count = prefs.getInt("cc", 0);
        prefs.edit().putInt("cc", count + 1).apply();
    }

    public static long getUpdateTime(Context context) {
        // 0 when never saved, which cleanExpiredDumps treats as nothing to clean.
        return getLongPref(context, "u_g_t", 0L);
    }

    public static void saveUpdateTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit();
        editor.putLong("u_g_t", time);
        editor.commit();
    }

    public static void saveCrashTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit();
        editor.putLong("l_crash_time", time);
        editor.commit();
    }

    public static String getStringPref(Context context, String key) {
        // Returns null when the key is absent.
        return context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putIntPref(Context context, String key, int value) {
        context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public static long getLongPref(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean checkAppVersionChanged(Context context, String versionName, int versionCode) {
        SharedPreferences prefs = context.getSharedPreferences("c_g_s", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        boolean changed = false;
        String savedVersionName = prefs.getString("a_v", null);
        
        // An empty or missing saved name is treated as a first run: the current version is stored
        // and true is returned.
        if (TextUtils.isEmpty(savedVersionName)) {
            changed = true;
            editor.putString("a_v", versionName);
            editor.putInt("a_v_c", versionCode);
        } else {
            // Only the version code is compared, so a new name with the same code returns false
            // and is not stored. Example: with saved code 5, a call with 6 moves 5 and its name to
            // l_a_v_c and l_a_v, stores 6 and returns true. A missing saved code reads as -1 and
            // so always differs.
            int savedVersionCode = prefs.getInt("a_v_c", -1);
            if (versionCode != savedVersionCode) {
                changed = true;
                editor.putString("a_v", versionName);
                editor.putInt("a_v_c", versionCode);
                editor.putString("l_a_v", savedVersionName);
                editor.putInt("l_a_v_c", savedVersionCode);
            }
        }
        
        // Applied even when nothing was put, which leaves the file unchanged.
        editor.apply();
        return changed;
    }
}
