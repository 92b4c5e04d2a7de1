package app.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

// Getter names use vtable offsets; add methods use field slots.
public final class FloatVectorTable extends FlatTableBase {

    public static int createFloatVector(BinaryWriter writer, float[] data) {
        // Elements are written in reverse so index 0 ends up first in the vector.
        writer.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            writer.putFloat(data[i]);
        }
        return writer.endVector();
    }

    public static int endTable(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addLongSlot2(BinaryWriter writer, long value) {
        writer.addLong(2, value, 0L);
    }

    public static FloatVectorTable readRoot(ByteBuffer buffer, FloatVectorTable table) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static FloatVectorTable getRootAs(ByteBuffer buffer) {
        return readRoot(buffer, new FloatVectorTable());
    }

    public static void addIntSlot0(BinaryWriter writer, int value) {
        writer.addOffset(0, value, 0);
    }

    public static void addIntSlot1(BinaryWriter writer, int value) {
        writer.addOffset(1, value, 0);
    }

    public static void addIntSlot3(BinaryWriter writer, int value) {
        writer.addOffset(3, value, 0);
    }

    public static int createFloatArray(BinaryWriter writer, float[] data) {
        writer.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            writer.putFloat(data[i]);
        }
        return writer.endVector();
    }

    public static int createRecord(BinaryWriter writer,
            int intSlot0, int intSlot1, long longSlot2, int intSlot3) {
        writer.startTable(4);
        // The long goes first for alignment. The vectors passed as slots 0 and 1 must be finished
        // before startTable.
        addLongSlot2(writer, longSlot2);
        addIntSlot3(writer, intSlot3);
        addIntSlot1(writer, intSlot1);
        addIntSlot0(writer, intSlot0);
        return endTable(writer);
    }

    public float getFloatFromSlot6(int index) {
        int offset = fieldOffset(6);
        // No bounds check is made on index. Element i starts 4 × i bytes after the vector start,
        // so index 2 reads 8 bytes in.
        return offset != 0 ? bb.getFloat(vectorStart(offset) + index * 4) : 0.0F;
    }

    public int getVectorLengthSlot4() {
        int offset = fieldOffset(4);
        // An absent vector reports length 0, so looping up to this length is safe on a missing
        // field.
        return offset != 0 ? vectorLength(offset) : 0;
    }

    public long getLongSlot8() {
        int offset = fieldOffset(8);
        return offset != 0 ? bb.getLong(offset + tablePos) : 0L;
    }

    public int getVectorLengthSlot6() {
        int offset = fieldOffset(6);
        return offset != 0 ? vectorLength(offset) : 0;
    }

    public FloatVectorTable init(int offset, ByteBuffer buffer) {
        tablePos = offset;
        bb = buffer;
        return this;
    }

    public float getFloatFromSlot4(int index) {
        int offset = fieldOffset(4);
        return offset != 0 ? bb.getFloat(vectorStart(offset) + index * 4) : 0.0F;
    }

    /**
     * Offset 10 is slot 3, the reference.
     */
    public String getStringSlot10() {
        int offset = fieldOffset(10);
        return offset != 0 ? readString(offset + tablePos) : null;
    }
}
