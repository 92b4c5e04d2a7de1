package app.fensaro;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

/** What XorOutputStream writes under raw deflate, XorInputStream reads back. */
public class XorStreamTest {

    @Test
    public void xorDeflatedBytesReadBack() throws Exception {
        byte[] data = "status upload status upload status upload".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(new XorOutputStream(sink, (byte) 0x5a), new Deflater(9, true))) {
            out.write(data);
        }
        try (XorInputStream in = new XorInputStream(new ByteArrayInputStream(sink.toByteArray()), (byte) 0x5a)) {
            assertArrayEquals(data, in.readAllBytes());
        }
    }
}
