package app.crypto2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** RSA block encryption with a Base64 public key: the private key reads every block back; a bad key gives null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RsaUtilTest {

    @Test
    public void encryptsBlockByBlockAndABadKeyGivesNull() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) text.append("block text ").append(i).append(' ');

        byte[] sealed = RsaUtil.encryptRsa(text.toString(), Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));

        assertEquals(0, sealed.length % 128);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int at = 0; at < sealed.length; at += 128) plain.write(cipher.doFinal(sealed, at, 128));
        assertEquals(text.toString(), plain.toString("UTF-8"));
        assertNull(RsaUtil.encryptRsa("x", "not a key"));
    }
}
