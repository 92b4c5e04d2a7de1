/*
 * Writes and reads one ten-slot table in a little-endian ByteBuffer. On the write side,
 * createRecord opens the table, fills each slot through its add helper and closes it, and the
 * three create*Vector helpers each build an identical vector of 4-byte entries. Reading starts at
 * getRootAsConfig, which binds a new instance to the buffer. The getters then look fields up
 * through fieldOffset and fall back to 0 or null when it reports 0.
 */
package app.buffer;

import flatbuf.BinaryWriter;
import flatbuf.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ConfigTable extends FlatTableBase {
    public static void addLong(BinaryWriter builder, long value) {
        builder.addLong(8, value, 0L);
    }

    public static int endTable(BinaryWriter builder) {
        return builder.endTable();
    }

    public static void addFlag(BinaryWriter builder, byte value) {
        builder.addByte(3, value, 0);
    }

    public static int createIntVector(BinaryWriter builder, int[] values) {
        // Passes 4, the element count and 4, then pushes entries from the last index to the first.
        // An empty array skips the loop and still closes the vector.
        builder.startVector(4, values.length, 4);

        for (int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    public static void addKind(BinaryWriter builder, byte value) {
        builder.addByte(4, value, 0);
    }

    public static int createIndexVector(BinaryWriter builder, int[] values) {
        builder.startVector(4, values.length, 4);

        for (int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    public static int createRecord(BinaryWriter writer, int nameOffset, int urlOffset, byte level, byte flag, byte kind, int start, int width, int height, long timestamp, int slotsOffset) {
        // Ten slots, 0 to 9. Fields go in from the 8-byte timestamp through the 4-byte ints to the
        // three bytes, largest first, which keeps alignment padding small.
        writer.startTable(10);
        addLong(writer, timestamp);
        addCount(writer, slotsOffset);
        addHeight(writer, height);
        addWidth(writer, width);
        addSize(writer, start);
        addOffset(writer, urlOffset);
        addId(writer, nameOffset);
        addKind(writer, kind);
        addFlag(writer, flag);
        addMode(writer, level);
        return endTable(writer);
    }

    public static void addId(BinaryWriter builder, int value) {
        builder.addInt(0, value, 0);
    }

    public static void addCount(BinaryWriter builder, int value) {
        builder.addInt(9, value, 0);
    }

    public static ConfigTable getRootAsConfig(ByteBuffer buf) {
        return initRoot(buf, new ConfigTable());
    }

    public static void addSize(BinaryWriter builder, int value) {
        builder.addInt(5, value, 0);
    }

    public static void addWidth(BinaryWriter builder, int value) {
        builder.addInt(6, value, 0);
    }

    public static void addHeight(BinaryWriter builder, int value) {
        builder.addInt(7, value, 0);
    }

    public static void addMode(BinaryWriter builder, byte value) {
        builder.addByte(2, value, 0);
    }

    public static void addOffset(BinaryWriter builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static int createSlotVector(BinaryWriter builder, int[] values) {
        builder.startVector(4, values.length, 4);

        for (int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    /**
     * Sets the caller's buffer to little-endian and reads the 4-byte root offset at its current
     * position. That offset counts from the position, so position 8 and a stored 12 put the table
     * at 20.
     */
    public static ConfigTable initRoot(ByteBuffer b, ConfigTable obj) {
        b.order(ByteOrder.LITTLE_ENDIAN);
        return obj.init(b.getInt(b.position()) + b.position(), b);
    }

    public String getDescription() {
        // fieldOffset returns 0 when the field is absent, giving null here. Otherwise the value is
        // relative to the table start, which is why this.offset is added.
        int offset = this.fieldOffset(22);
        return offset != 0 ? this.readString(offset + this.offset) : null;
    }

    public byte getFlag() {
        int offset = this.fieldOffset(8);
        return offset != 0 ? this.byteBuffer.get(offset + this.offset) : 0;
    }

    public int getCount() {
        int offset = this.fieldOffset(14);
        return offset != 0 ? this.readInt(offset) : 0;
    }

    public String getNameAt(int j) {
        int offset = this.fieldOffset(6);
        // Vector entries are 4 bytes apart, so element j = 2 is read 8 bytes past the vector
        // start. Nothing here checks j against getItemCount.
        return offset != 0 ? this.readString(this.readVector(offset) + j * 4) : null;
    }

    public int getItemCount() {
        int offset = this.fieldOffset(6);
        return offset != 0 ? this.readInt(offset) : 0;
    }

    public String getTitle() {
        int offset = this.fieldOffset(16);
        return offset != 0 ? this.readString(offset + this.offset) : null;
    }

    public String getTagAt(int j) {
        int offset = this.fieldOffset(14);
        return offset != 0 ? this.readString(this.readVector(offset) + j * 4) : null;
    }

    public byte getLevel() {
        int offset = this.fieldOffset(10);
        return offset != 0 ? this.byteBuffer.get(offset + this.offset) : 0;
    }

    public byte getKind() {
        int offset = this.fieldOffset(12);
        return offset != 0 ? this.byteBuffer.get(offset + this.offset) : 0;
    }

    /**
     * Rebinds this object to a table start and buffer, so one instance can be reused across
     * tables, and returns itself for chaining.
     */
    public ConfigTable init(int i, ByteBuffer bb) {
        this.offset = i;
        this.byteBuffer = bb;
        return this;
    }

    public long getTimestamp() {
        int offset = this.fieldOffset(20);
        return offset != 0 ? this.byteBuffer.getLong(offset + this.offset) : 0L;
    }

    public String getUrl() {
        int offset = this.fieldOffset(18);
        return offset != 0 ? this.readString(offset + this.offset) : null;
    }
}
