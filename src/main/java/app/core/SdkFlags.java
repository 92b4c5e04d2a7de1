/*
 * Keeps an opt-out flag cached in memory and loaded lazily from MainAlex preferences with true as
 * the default. Also stores a last version code and two timestamps in the key-named preferences.
 */
package app.core;

import app.stats.AppInfo;

public abstract class SdkFlags {

    private static boolean initialized;
    private static boolean optedOut = true;

    public static void setOptedOut(boolean optOut) {
        synchronized (SdkFlags.class) {
            // Outside debuggable builds the value is kept only in memory, so after a restart
            // isOptedOut reads the stored value again, which is true if none was saved.
            if (AppInfo.isDebuggable()) {
                Prefs.saveBooleanMain("i_o_u", optOut);
            }
            optedOut = optOut;
            initialized = true;
        }
    }

    /**
     * A synchronized static method locks SdkFlags.class, the same lock setOptedOut takes, so
     * loading and setting never interleave.
     */
    public static synchronized boolean isOptedOut() {
        if (!initialized) {
            boolean stored = Prefs.getBooleanMain("i_o_u", true);
            optedOut = stored;
            initialized = true;
        }
        return optedOut;
    }

    public static void setLastVersionCode(int versionCode) {
        Prefs.saveInt("l_v_c", versionCode);
    }

    public static int getLastVersionCode() {
        return Prefs.getInt2("l_v_c", 0);
    }

    public static long getLastLaunchCheck() {
        return Prefs.getLong2("s_k_l_l_c_t", 0L);
    }

    public static void setLastLaunchCheck(long time) {
        Prefs.saveLongPrefs("s_k_l_l_c_t", time);
    }

    public static long getLastPingTime() {
        return Prefs.getLong2("s_k_p_p_l_t", 0L);
    }

    public static void setLastPingTime(long time) {
        Prefs.saveLongPrefs("s_k_p_p_l_t", time);
    }

}
