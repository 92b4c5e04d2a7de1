/*
 * Builds and reads a three-slot record holding a byte, a long and a byte. buildRecord opens the
 * table, adds each value through the static slot adders and closes it with endRecord. fromBuffer
 * or readRoot locate the root table and bind a reader to it through init. Readers address slot n
 * at field offset 4 + 2n, so the long in writer slot 1 is read by readLongSlot6.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;
import java.nio.ByteBuffer;

public final class ByteLongRecord extends FlatTableBase {
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static int buildRecord(BinaryWriter writer, byte v0, long v1, byte v2)
    {
        writer.startTable(3);
        // Values go in by width, not slot number: the long first, then byte slot 2, then byte slot
        // 0.
        addLongSlot1(writer, v1); addByteSlot2(writer, v2); addByteSlot0(writer, v0);
        return endRecord(writer);
    }
    public static void addByteSlot2(BinaryWriter writer, byte value) { writer.addByteField(2, value, 0); }
    // the root table's offset is stored as an int at the buffer's current position
    public static ByteLongRecord readRoot(ByteBuffer buffer, ByteLongRecord obj) { buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN); return obj.init(buffer.getInt(buffer.position()) + buffer.position(), buffer); }
    /**
     * Slot 0 (v0). A zero from fieldOffset means the field is absent, and the method returns 0,
     * the same default the writer passes.
     */
    public byte readByteSlot4() { int o = fieldOffset(4); return o != 0 ? data.get(o + tablePos) : 0; }
    /**
     * Slot 1 (v1). An absent field returns 0L.
     */
    public long readLongSlot6() { int o = fieldOffset(6); return o != 0 ? data.getLong(o + tablePos) : 0L; }
    public static ByteLongRecord fromBuffer(ByteBuffer buffer) { return readRoot(buffer, new ByteLongRecord()); }
    public byte readByteSlot8() { int o = fieldOffset(8); return o != 0 ? data.get(o + tablePos) : 0; }
    /**
     * Rebinds this instance to a new table position and buffer and returns it, so one object can
     * be reused across tables.
     */
    public ByteLongRecord init(int vec, ByteBuffer reader) { tablePos = vec; data = reader; return this; }
    public static void addByteSlot0(BinaryWriter writer, byte value) { writer.addByteField(0, value, 0); }
    public static void addLongSlot1(BinaryWriter writer, long value) { writer.addLongField(1, value, 0L); }

}
