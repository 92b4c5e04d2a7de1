package app.io2;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;

public class Io2Test {

    @Test
    public void copyToCountsAndCopiesEveryChunk() {
        byte[] data = new byte[10];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(10L, StreamUtilsKt.copyTo(new ByteArrayInputStream(data), out, 3));
        assertEquals(10, out.size());
    }

    @Test
    public void nameWithoutExtensionCutsAtTheLastDot() {
        assertEquals("a.b", FileNameUtilsKt.nameWithoutExtension(new File("/x/a.b.txt")));
        assertEquals("", FileNameUtilsKt.nameWithoutExtension(new File("/x/noext")));
    }
}
