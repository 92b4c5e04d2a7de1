package app.adinfo;

import app.gson.Md5Hasher;

/**
 * MD5 hex of strings, and the key the "m" request parameter is ciphered with.
 */
public abstract class Md5Hashes {
    public static String md5String(String s) {
        if (s == null) {
            return null;
        }
        return Md5Hasher.md5Hex(s.getBytes());
    }

    /**
     * The app's signing key is not in the tree; the key stays empty.
     */
    public static String getConstantString() {
        return "";
    }
}
