/*
 * Builds and reads a record with three int slots and one long. buildRecord adds the long in slot
 * 2, then ints 3, 1 and 0. Readers use field offset 4 + 2n for slot n. Offsets 4 and 10 read as
 * strings, offset 8 as the long, and offset 6 as an int vector whose length and items come from
 * readIntSlot6 and readIntVectorItem. createIntVector adds ints last to first and returns
 * endVector's result.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;
import java.nio.ByteBuffer;

public final class MixedRecord extends FlatTableBase {
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static void addIntSlot1(BinaryWriter writer, int value) { writer.addIntField(1, value, 0); }
    public static int buildRecord(BinaryWriter writer, int v0, int v1, long v2, int v3)
    {
        writer.startTable(4);
        // The long goes first, then ints by descending slot.
        addLongSlot2(writer, v2); addIntSlot3(writer, v3); addIntSlot1(writer, v1); addIntSlot0(writer, v0);
        return endRecord(writer);
    }
    public static void addLongSlot2(BinaryWriter writer, long value) { writer.addLongField(2, value, 0L); }
    public static MixedRecord fromBuffer(ByteBuffer buffer) { return readRoot(buffer, new MixedRecord()); }
    // the root table's offset is stored as an int at the buffer's current position
    public static MixedRecord readRoot(ByteBuffer buffer, MixedRecord obj) { buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN); return obj.init(buffer.getInt(buffer.position()) + buffer.position(), buffer); }
    // length of the int vector stored at field offset 6
    public int readIntSlot6() { int o = fieldOffset(6); return o != 0 ? vectorLength(o) : 0; }
    /**
     * An absent field returns null, not an empty string.
     */
    public String readStringSlot10() { int o = fieldOffset(10); return o != 0 ? readString(o + tablePos) : null; }
    /**
     * Slot 2's long; an absent field returns 0L.
     */
    public long readLongSlot8() { int o = fieldOffset(8); return o != 0 ? data.getLong(o + tablePos) : 0L; }
    public String readStringSlot4() { int o = fieldOffset(4); return o != 0 ? readString(o + tablePos) : null; }
    /**
     * idx is not checked here. Element idx sits at vectorStart(o) + idx × 4, so idx 2 reads 8
     * bytes past the start. Indices 0 to readIntSlot6() - 1 are the stored elements, and an absent
     * vector returns 0.
     */
    public int readIntVectorItem(int idx) { int o = fieldOffset(6); return o != 0 ? data.getInt(vectorStart(o) + idx * 4) : 0; }
    /**
     * Binds the table position and buffer used by every reader, and returns this for chaining.
     */
    public MixedRecord init(int vec, ByteBuffer reader) { tablePos = vec; data = reader; return this; }
    public static void addIntSlot0(BinaryWriter writer, int value) { writer.addIntField(0, value, 0); }
    public static void addIntSlot3(BinaryWriter writer, int value) { writer.addIntField(3, value, 0); }
    /**
     * For {1, 2, 3} it adds 3, 2, then 1; an empty array adds nothing before endVector.
     */
    public static int createIntVector(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }

}
