/*
 * Serializes a subclass's data into a binary buffer and returns it as a byte array, either
 * XOR-masked through XorOutputStream or copied unchanged, depending on isEncrypted(). Subclasses
 * only fill the writer in encodeInto; getData is final and runs it, copies the written region out,
 * and returns null if writing the stream throws.
 */
package analytics2;

import analytics.eventlog.binary.BinaryWriter;

import app.fensaro.XorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class EncodedBody extends ConfigManager {
    protected boolean isEncrypted() {
        return false;
    }

    @Override
    public final byte[] getData() {
        BinaryWriter writer = new BinaryWriter();

        encodeInto(writer);

        ByteBuffer buf = writer.toByteBuffer();
        // The written bytes start at the buffer's current position rather than index 0, so the
        // copy uses this offset with writer.size() as the length.
        int offset = buf.position();
        byte[] content = buf.array();

        int length = writer.size();

        byte[] result = null;

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FilterOutputStream outputStream;
        // Output is XOR-masked with 0x7F unless isEncrypted() asks for plain bytes
        if (isEncrypted()) {
            outputStream = new FilterOutputStream(byteArrayOutputStream);
        } else {
            outputStream = new XorOutputStream(byteArrayOutputStream, (byte) 0x7F);
        }

        try {
            outputStream.write(content, offset, length);
            outputStream.flush();

            // Stays null when write or flush throws, so callers of getData can receive null.
            result = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }

        return result;
    }

    protected abstract void encodeInto(BinaryWriter writer);
}
