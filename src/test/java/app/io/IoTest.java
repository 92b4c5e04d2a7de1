package app.io;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class IoTest {

    @Test
    public void expandableStreamKeepsBytesAcrossItsBuffers() {
        ExpandableByteStream out = new ExpandableByteStream(4);
        byte[] text = "hello expandable world".getBytes(StandardCharsets.UTF_8);
        out.write(text, 0, 5);
        out.write('!');
        out.write(text, 5, text.length - 5);
        assertEquals("hello! expandable world", new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void stringBuilderWriterCollectsWrites() throws Exception {
        StringBuilderWriter w = new StringBuilderWriter(2);
        w.write("ab");
        w.append('c').append("de", 1, 2);
        w.write(new char[]{'x', 'f', 'y'}, 1, 1);
        assertEquals("abcef", w.toString());
    }
}
