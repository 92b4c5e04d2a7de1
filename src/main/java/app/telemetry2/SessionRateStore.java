/*
 * Persists an integer rate in the "pref_session_stat" preferences under a key derived from both
 * the caller's key and the current process name, so each process keeps its own value.
 */
package app.telemetry2;

import android.content.Context;

import app.prefs.PreferencesFactory;

import app.adinfo.ProcessNameUtil;

import java.util.zip.CRC32;

public abstract class SessionRateStore {
    public static void saveRate(Context context, String key, int rate) {
        PreferencesFactory.getPreferences(context, "pref_session_stat", 0).edit().putInt(SessionRateStore.buildKey(key, "pref_l_t_rate"), rate).apply();
    }

    /**
     * The key format is scheme_CRC(suffix)_CRC(processName), with both CRC32 values printed as
     * unsigned decimals. The reset makes the second checksum cover only the process name.
     */
    private static String buildKey(String suffix, String scheme) {
        String processName = ProcessNameUtil.processName();
        CRC32 crc32 = new CRC32();
        crc32.update(suffix.getBytes());
        long keyCrc = crc32.getValue();
        crc32.reset();
        crc32.update(processName.getBytes());
        return scheme + "_" + keyCrc + "_" + crc32.getValue();
    }
}
