package app.buffer;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

/**
 * The FlatBuffers builder (com.google.flatbuffers) under the names the packet writers use:
 * reserve starts a table, writeCommand adds an offset field, readInt ends the table.
 */
public class BinaryWriter extends FlatBufferBuilder {

    public BinaryWriter(int initialSize) {
        super(initialSize);
    }

    public void reserve(int fieldCount) {
        startTable(fieldCount);
    }

    public void writeCommand(int slot, int value, int defaultValue) {
        addOffset(slot, value, defaultValue);
    }

    public int readInt() {
        return endTable();
    }

    public int writeString(String value) {
        return createString(value);
    }

    /** The backing buffer; the written bytes run from its position to its end. */
    public ByteBuffer getBuffer() {
        return dataBuffer();
    }

    public int size() {
        return offset();
    }
}
