package app.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

// Getter names use vtable offsets; add methods use field slots.
public final class MixedRecordTable extends FlatTableBase {

    public static int endTable(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addIntSlot5(BinaryWriter writer, int value) {
        writer.addInt(5, value, 0);
    }

    public static void addIntSlot8(BinaryWriter writer, int value) {
        // Slot 8 is a reference, so its object must be built before startTable.
        writer.addOffset(8, value, 0);
    }

    public static void addFloatSlot1(BinaryWriter writer, float value) {
        writer.addFloat(1, value, 0.0);
    }

    public static void addIntSlot4(BinaryWriter writer, int value) {
        writer.addInt(4, value, 0);
    }

    public static int createRecord(BinaryWriter writer,
            float floatSlot0, float floatSlot1, double doubleSlot2,
            int intSlot3, int intSlot4, int intSlot5, int intSlot6,
            long longSlot7, int intSlot8) {
        writer.startTable(9);
        // The 8-byte long and double go first for alignment, then the 4-byte ints and floats.
        addLongSlot7(writer, longSlot7);
        addDoubleSlot2(writer, doubleSlot2);
        addIntSlot8(writer, intSlot8);
        addIntSlot6(writer, intSlot6);
        addIntSlot5(writer, intSlot5);
        addIntSlot4(writer, intSlot4);
        addIntSlot3(writer, intSlot3);
        addFloatSlot1(writer, floatSlot1);
        addFloatSlot0(writer, floatSlot0);
        return endTable(writer);
    }

    public static void addLongSlot7(BinaryWriter writer, long value) {
        writer.addLong(7, value, 0L);
    }

    public static void addFloatSlot0(BinaryWriter writer, float value) {
        writer.addFloat(0, value, 0.0);
    }

    public static void addDoubleSlot2(BinaryWriter writer, double value) {
        writer.addDouble(2, value, 0.0);
    }

    public static void addIntSlot3(BinaryWriter writer, int value) {
        writer.addInt(3, value, 0);
    }

    public static void addIntSlot6(BinaryWriter writer, int value) {
        writer.addInt(6, value, 0);
    }

    public static MixedRecordTable getRootAs(ByteBuffer buffer) {
        return readRoot(buffer, new MixedRecordTable());
    }

    public static MixedRecordTable readRoot(ByteBuffer buffer, MixedRecordTable table) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Same root rule as the other tables: little-endian, with the offset relative to the
        // buffer position.
        return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    /**
     * Vtable offset 6 is slot 1, a float. Offset 4 is slot 0.
     */
    public float getFloatSlot6() {
        int offset = fieldOffset(6);
        return offset != 0 ? bb.getFloat(offset + tablePos) : 0.0F;
    }

    public int getIntSlot12() {
        int offset = fieldOffset(12);
        return offset != 0 ? bb.getInt(offset + tablePos) : 0;
    }

    public int getIntSlot14() {
        int offset = fieldOffset(14);
        return offset != 0 ? bb.getInt(offset + tablePos) : 0;
    }

    /**
     * Offset 20 is slot 8, the reference, read back as a string.
     */
    public String getStringSlot20() {
        int offset = fieldOffset(20);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    /**
     * Offset 18 is slot 7, the long, and offset 8 is slot 2, the double.
     */
    public long getLongSlot18() {
        int offset = fieldOffset(18);
        return offset != 0 ? bb.getLong(offset + tablePos) : 0L;
    }

    public float getFloatSlot4() {
        int offset = fieldOffset(4);
        return offset != 0 ? bb.getFloat(offset + tablePos) : 0.0F;
    }

    public double getDoubleSlot8() {
        int offset = fieldOffset(8);
        return offset != 0 ? bb.getDouble(offset + tablePos) : 0.0;
    }

    public int getIntSlot16() {
        int offset = fieldOffset(16);
        return offset != 0 ? bb.getInt(offset + tablePos) : 0;
    }

    public int getIntSlot10() {
        int offset = fieldOffset(10);
        return offset != 0 ? bb.getInt(offset + tablePos) : 0;
    }

    public MixedRecordTable init(int offset, ByteBuffer buffer) {
        tablePos = offset;
        bb = buffer;
        return this;
    }
}
