package app.codec.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** EncodedPacket.create lays out version, prefix, time, string and flags (app/bytes does the byte work). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncodedPacketTest {

    @Test
    public void createLaysOutTheFields() throws Exception {
        EncodedPacket packet = EncodedPacket.create("ab", 5L, new StringEncodedValue("hi"), (short) 0x0102, new EmptyPayloadValue());
        byte[] b = packet.bytes;
        assertEquals(1 + 2 + 8 + 2 + 1 + 1 + 2 + 2 + 2 + 1 + 0 + 4, b.length);
        assertEquals(1, b[0]);
        assertEquals('a', b[1]);
        assertEquals('b', b[2]);
        assertEquals(1, b[13]);   // string type
        assertEquals(2, b[14]);   // string length
        assertEquals("hi", new String(b, 15, 2, "UTF-8"));
        assertEquals(0x02, b[17]); // flags, low byte first
        assertEquals(0x01, b[18]);
        assertEquals(0, b[21]);   // payload type
        assertEquals(Base64.getEncoder().withoutPadding().encodeToString(b), packet.toBase64());
    }

    @Test
    public void createDefaultGivesAPacketWithAnEmptyPrefix() {
        EncodedPacket packet = EncodedPacket.createDefault();
        assertNotNull(packet);
        assertEquals(0, packet.bytes[1]);
        assertEquals(0, packet.bytes[2]);
    }
}
