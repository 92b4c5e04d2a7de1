/*
 * Encrypts and decrypts bytes with Triple DES, and wraps both in string methods that carry the
 * ciphertext as Base642 text. The byte methods build the key from key.getBytes() in the platform
 * default charset and take the IV from RsaPadding.createPadding. Every method catches all
 * exceptions and returns null, so callers must check for null.
 */
package app.crypto2;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

abstract public class TripleDesCipher {
    /**
     * Public and not final, and read by both encrypt and decrypt, so reassigning it changes the
     * algorithm for every later call in both directions.
     */
    public static String transformation = "DESede/CBC/PKCS5Padding";


    public static byte[] decrypt(String key, byte[] ciphertext,
                                 String ivManual) {
        byte[] plaintext = null;
        try {
            SecretKeySpec desKey = new SecretKeySpec(key.getBytes(), "DESede");

            Cipher desCipher = Cipher.getInstance(transformation);
            // Cipher.init fails unless these IV bytes match the cipher's block size and the key
            // bytes suit DESede; either failure is caught and null is returned. Decryption only
            // recovers the plaintext with the same key, IV and transformation that encrypted it.
            desCipher.init(Cipher.DECRYPT_MODE, desKey, new IvParameterSpec(RsaPadding.createPadding(desCipher, ivManual)));
            plaintext = desCipher.doFinal(ciphertext);
        } catch (Exception e) {
        }

        return plaintext;
    }

    public static String encryptString(String key, String plaintext,
                                       String ivManual) {
        String encoded = null;
        try {
            // A null plaintext throws on getBytes here, and the catch leaves the result null.
            encoded =  Base642.encodeBase64(encrypt(key,plaintext.getBytes(),ivManual));
        } catch (Exception e) {
        }
        return encoded;
    }
    public static byte[] encrypt(String key, byte[] plaintext,
                                       String ivManual) {
        byte[] result = null;
        try {
            SecretKeySpec desKey = new SecretKeySpec(key.getBytes(), "DESede");

            Cipher desCipher = Cipher.getInstance(transformation);
            desCipher.init(Cipher.ENCRYPT_MODE, desKey, new IvParameterSpec(RsaPadding.createPadding(desCipher, ivManual)));
            result = desCipher.doFinal(plaintext);
        } catch (Exception e) {
        }
        return result;
    }

    public static String decryptString(String key, String encrypted , String ivManual) {
        String result = null;
        try {
            byte[] ciphertext = Base642.decodeBase64(encrypted);
            byte [] plaint = decrypt(key, ciphertext, ivManual);
            // A null from decrypt makes new String throw here, which the catch turns into a null
            // result.
            result = new String(plaint);
        } catch (Exception e) {
        }
        return result;
    }

}
