/*
 * Saves and loads single values in a named SharedPreferences file, encrypted as hex text with the
 * key from AesCipherUtil.buildKeyString. Both methods lock on this class, so a save and a load
 * through this class never interleave. Failures are swallowed rather than thrown.
 */
package account.prefs;

import android.content.Context;

import app.security.AesCipherUtil;
import util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class SecurePrefsStore {
    public static void saveSecureValue(Context context, String file, String key, String val) {
        synchronized(SecurePrefsStore.class) {
            if (StringUtils.isEmpty(file) == false && StringUtils.isEmpty(key) == false && context != null) {
                try {
                    String aesKey = AesCipherUtil.buildKeyString();
                    String encrypted = AesCipherUtil.encryptToHex(aesKey, val);
                    Map toSave = new HashMap();
                    toSave.put(key, encrypted);
                    SharedPrefsHelper.putAllStrings(context, file, toSave);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Returns null when the context, file or key is missing, when nothing is stored (the empty
     * default), or when reading or decryption throws. Otherwise it returns the decrypted text.
     */
    public static String loadSecureValue(Context context, String file, String key) {
        synchronized(SecurePrefsStore.class) {
            if (context == null || StringUtils.isEmpty(file) || StringUtils.isEmpty(key)) {
                return null;
            }
            try {
                String hexStored = SharedPrefsHelper.getString2(context, file, key, "");
                if (StringUtils.isEmpty(hexStored) == false) {
                    String aesKey = AesCipherUtil.buildKeyString();
                    return AesCipherUtil.decryptFromHex(aesKey, hexStored);
                }
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
