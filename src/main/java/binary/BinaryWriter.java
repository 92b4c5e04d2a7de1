package binary;

/**
 * The FlatBuffers builder (com.google.flatbuffers, via app.flatbuf.BinaryWriter) under the names
 * the record writers use. Their
 * readers take addIntField slots as offsets (strings, vectors) and addOffsetField slots as ints,
 * so addIntField adds an offset field and addOffsetField an int field.
 */
public class BinaryWriter extends app.flatbuf.BinaryWriter {

    public BinaryWriter() {
        super();
    }

    public BinaryWriter(int initialSize) {
        super(initialSize);
    }

    public void addIntField(int slot, int value, int defaultValue) {
        addOffset(slot, value, defaultValue);
    }

    public void addOffsetField(int slot, int value, int defaultValue) {
        addInt(slot, value, defaultValue);
    }

    public void addByteField(int slot, byte value, int defaultValue) {
        addByte(slot, value, defaultValue);
    }

    public void addShortField(int slot, short value, int defaultValue) {
        addShort(slot, value, defaultValue);
    }

    public void addLongField(int slot, long value, long defaultValue) {
        addLong(slot, value, defaultValue);
    }
}
