package app.crypto2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base64, gzip and 3DES helpers: each round trip through the folder's own code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Crypto2Test {

    @Test
    public void base64MatchesTheStandardAlphabetAndDecodesBack() {
        byte[] data = "any carnal pleas\u00ff".getBytes(StandardCharsets.UTF_8);
        String encoded = Base642.encodeBase64(data);
        assertEquals(Base64.getEncoder().encodeToString(data), encoded);
        assertArrayEquals(data, Base642.decodeBase64(encoded));
    }

    @Test
    public void gzipRoundTrip() throws Exception {
        byte[] data = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaabbbbbbbbbbbbbbbbbbbbb".getBytes(StandardCharsets.UTF_8);
        byte[] packed = Gzip.compress(data);
        assertEquals(0x1f, packed[0] & 0xff);
        assertArrayEquals(data, Gzip.decompress(packed));
    }

    @Test
    public void tripleDesDecryptsWhatItEncryptsWithTheSameIvSeed() {
        String key = "0123456789abcdefghijklmn";
        String sealed = TripleDesCipher.encryptString(key, "hello 3des", "seed");
        assertNotEquals("hello 3des", sealed);
        assertEquals("hello 3des", TripleDesCipher.decryptString(key, sealed, "seed"));
    }
}
