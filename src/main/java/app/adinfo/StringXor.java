/*
 * XORs every char of a string with the low 16 bits of key, so applying it twice with the same key
 * gives the original back; null or empty input gives "".
 */
package app.adinfo;

import android.text.TextUtils;

public abstract class StringXor {
    public static String xorString(String str, int key) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
