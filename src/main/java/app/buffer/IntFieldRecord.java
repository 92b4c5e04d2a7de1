/*
 * Builds and reads a five-slot record of four ints and one byte. buildRecord adds slot 4, then 2,
 * 1 and 0, and finally the byte in slot 3; every int slot goes through addOffsetField. fromBuffer
 * finds the root table, and each reader maps slot n to field offset 4 + 2n. So slot 3's byte is
 * readByteSlot10 and slot 4 is readIntSlot12, and an absent field reads as 0.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;
import java.nio.ByteBuffer;

public final class IntFieldRecord extends FlatTableBase {
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static void addIntSlot2(BinaryWriter writer, int value) { writer.addOffsetField(2, value, 0); }
    public static int buildRecord(BinaryWriter writer, int v0, int v1, int v2, byte v3, int v4)
    {
        // The count 5 matches the slots 0 to 4 used below.
        writer.startTable(5);
        // Ints go in from highest slot down, skipping byte slot 3, which is added last.
        addIntSlot4(writer, v4); addIntSlot2(writer, v2); addIntSlot1(writer, v1); addIntSlot0(writer, v0); addByteSlot3(writer, v3);
        return endRecord(writer);
    }
    public static void addIntSlot1(BinaryWriter writer, int value) { writer.addOffsetField(1, value, 0); }
    /**
     * Slot 2 (v2). The 4-byte value at the field is returned as stored and is not followed to
     * another position.
     */
    public int readIntSlot8() { int o = fieldOffset(8); return o != 0 ? data.getInt(o + tablePos) : 0; }
    public int readIntSlot12() { int o = fieldOffset(12); return o != 0 ? data.getInt(o + tablePos) : 0; }
    public byte readByteSlot10() { int o = fieldOffset(10); return o != 0 ? data.get(o + tablePos) : 0; }
    /**
     * Slot 0 (v0), the first field after the offsets start at 4.
     */
    public int readIntSlot4() { int o = fieldOffset(4); return o != 0 ? data.getInt(o + tablePos) : 0; }
    public int readIntSlot6() { int o = fieldOffset(6); return o != 0 ? data.getInt(o + tablePos) : 0; }
    public static IntFieldRecord fromBuffer(ByteBuffer buffer) { return readRoot(buffer, new IntFieldRecord()); }
    // the root table's offset is stored as an int at the buffer's current position
    public static IntFieldRecord readRoot(ByteBuffer buffer, IntFieldRecord obj) { buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN); return obj.init(buffer.getInt(buffer.position()) + buffer.position(), buffer); }
    /**
     * Stores the table position and buffer that every reader adds field offsets to, then returns
     * this.
     */
    public IntFieldRecord init(int vec, ByteBuffer reader) { tablePos = vec; data = reader; return this; }
    public static void addIntSlot0(BinaryWriter writer, int value) { writer.addOffsetField(0, value, 0); }
    public static void addByteSlot3(BinaryWriter writer, byte value) { writer.addByteField(3, value, 0); }
    public static void addIntSlot4(BinaryWriter writer, int value) { writer.addOffsetField(4, value, 0); }

}
