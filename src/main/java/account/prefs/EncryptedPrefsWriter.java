/*
 * Stores one value under a key in a named SharedPreferences file, as hex text encrypted with the
 * key from AesCipherUtil.buildKeyString. It does nothing when the file name or key is empty or the
 * context is null. Any failure is swallowed. The lock is this class's own monitor, separate from
 * the one SecurePrefsStore uses.
 */
package account.prefs;

import android.content.Context;

import app.security.AesCipherUtil;
import util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class EncryptedPrefsWriter {
    public static synchronized void saveEncryptedValue(Context context, String file, String key, String value) {
        if (StringUtils.isEmpty(file) == false && StringUtils.isEmpty(key) == false && context != null) {
            try {
                String aesKey = AesCipherUtil.buildKeyString();
                String encrypted = AesCipherUtil.encryptToHex(aesKey, value);
                Map toSave = new HashMap();
                toSave.put(key, encrypted);
                SharedPrefsHelper.putAllStrings(context, file, toSave);
            } catch (Throwable e) {
            }
        }
    }
}
