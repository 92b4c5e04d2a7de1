package buffers;

import java.nio.ByteBuffer;

/**
 * The packet builder (app.buffer.BinaryWriter over com.google.flatbuffers) with the names the
 * payload encoder reads the result by: buffer() and dataSize().
 */
public class BinaryWriter extends app.buffer.BinaryWriter {

    public BinaryWriter(int initialSize) {
        super(initialSize);
    }

    public ByteBuffer buffer() {
        return getBuffer();
    }

    public int dataSize() {
        return size();
    }
}
