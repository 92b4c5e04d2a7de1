package app.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

// Getter names use vtable offsets; add methods use field slots.
public final class RecordTable extends FlatTableBase {

    public static void addLongSlot2(BinaryWriter writer, long value) {
        writer.addLong(2, value, 0L);
    }

    public static int createRecord(BinaryWriter writer,
            int intSlot0, long longSlot1, long longSlot2, long longSlot3,
            int intSlot4, int intSlot5, int intSlot6) {
        // Seven slots. Fields are added largest first (longs, then ints) so the writer inserts
        // less alignment padding.
        writer.startTable(7);
        addLongSlot3(writer, longSlot3);
        addLongSlot2(writer, longSlot2);
        addLongSlot1(writer, longSlot1);
        addIntSlot6(writer, intSlot6);
        addIntSlot5(writer, intSlot5);
        addIntSlot4(writer, intSlot4);
        addIntSlot0(writer, intSlot0);
        return endRecord(writer);
    }

    public static void addIntSlot5(BinaryWriter writer, int value) {
        writer.addInt(5, value, 0);
    }

    public static void addIntSlot4(BinaryWriter writer, int value) {
        writer.addInt(4, value, 0);
    }

    public static void addLongSlot1(BinaryWriter writer, long value) {
        writer.addLong(1, value, 0L);
    }

    public static void addIntSlot0(BinaryWriter writer, int value) {
        // addOffset stores a reference to data already written to the buffer, so that data must be
        // created before startTable.
        writer.addOffset(0, value, 0);
    }

    public static int endRecord(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addLongSlot3(BinaryWriter writer, long value) {
        writer.addLong(3, value, 0L);
    }

    public static void addIntSlot6(BinaryWriter writer, int value) {
        writer.addOffset(6, value, 0);
    }

    public static RecordTable readRoot(ByteBuffer buffer, RecordTable table) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The first int at the buffer position is the root table's offset from that position. For
        // example, position 0 holding 12 puts the table at 12.
        return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static RecordTable getRootAsRecord(ByteBuffer buffer) {
        return readRoot(buffer, new RecordTable());
    }

    /**
     * Vtable offset 10 is field slot 3 (4 + 2 × 3).
     */
    public long getLongSlot10() {
        int offset = fieldOffset(10);
        // An offset of 0 means the field is absent, so the default is returned.
        return offset != 0 ? bb.getLong(offset + tablePos) : 0L;
    }

    public int getIntSlot14() {
        int offset = fieldOffset(14);
        return offset != 0 ? bb.getInt(offset + tablePos) : 0;
    }

    /**
     * Offset 16 is slot 6, the reference written by addIntSlot6.
     */
    public String getStringSlot16() {
        int offset = fieldOffset(16);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public long getLongSlot8() {
        int offset = fieldOffset(8);
        return offset != 0 ? bb.getLong(offset + tablePos) : 0L;
    }

    public RecordTable init(int offset, ByteBuffer buffer) {
        tablePos = offset;
        bb = buffer;
        return this;
    }

    public String getStringSlot4() {
        int offset = fieldOffset(4);
        return offset != 0 ? readString(offset + tablePos) : null;
    }

    public long getLongSlot6() {
        int offset = fieldOffset(6);
        return offset != 0 ? bb.getLong(offset + tablePos) : 0L;
    }

    public int getIntSlot12() {
        int offset = fieldOffset(12);
        return offset != 0 ? bb.getInt(offset + tablePos) : 0;
    }
}
