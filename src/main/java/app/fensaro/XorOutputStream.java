/*
 * XOR-masks each byte with the key before writing it to the wrapped stream. It does not compress
 * anything.
 */
package app.fensaro;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends FilterOutputStream {

    final byte key;

    public XorOutputStream(OutputStream out, byte key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {

        // Only the low 8 bits are kept before masking; for example, b = 0x1F2 is written as 0xF2 ^
        // key.
        out.write((b & 0xFF) ^ key);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        for (int i = 0; i < buffer.length; i++) write(buffer[i]);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // Each byte goes through write(int), so bounds are checked only by the array indexing
        // itself.
        for (int i = 0; i < length; i++) write(buffer[offset+i]);
    }
}
