/*
 * RSA helpers that take a Base64, X.509-encoded public key and use PKCS#1 padding. Encryption
 * returns hex text through HexCodec, while decryption expects Base64 ciphertext and returns UTF-8
 * text, so the output of one is not the input format of the other. Both return null for a null key
 * or on any failure.
 */
package app.account;

import android.util.Base64;

import app.adinfo.HexCodec;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaCipher {
    public static String encryptWithPublicKey(String str, String str2) {
        String str3 = null;
        if (str2 == null) {
            return str3;
        }

        try {
            RSAPublicKey aRSAPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(str2, Base64.DEFAULT)));
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.ENCRYPT_MODE, aRSAPublicKey);
            return HexCodec.encode(instance.doFinal(str.getBytes()));
        } catch (Exception e) {
            return str3;
        }
    }

    /**
     * Runs the cipher in decrypt mode with the public key, so the input must have been produced
     * with the matching private key.
     */
    public static String decryptWithPublicKey(String str, String str2) {
        String str3 = null;
        if (str2 == null) {
            return str3;
        }

        try {
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            RSAPublicKey aRSAPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(str2, Base64.DEFAULT)));
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            instance.init(Cipher.DECRYPT_MODE, aRSAPublicKey);
            return new String(instance.doFinal(decode), "utf-8");
        } catch (Exception e) {
            return str3;
        }
    }

}
