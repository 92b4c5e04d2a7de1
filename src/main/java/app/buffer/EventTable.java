/*
 * Writes and reads an eight-slot event table in a little-endian ByteBuffer. createEvent opens the
 * table, adds seven long slots and one int slot through the add helpers and returns the finished
 * offset from endEvent. getRootAsEvent binds a fresh instance at the buffer's root, after which
 * the getters read through fieldOffset and return 0 or null for absent fields.
 */
package app.buffer;

import flatbuf.BinaryWriter;
import flatbuf.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EventTable extends FlatTableBase {
    public static int createEvent(BinaryWriter builder, long stamp, long minimum, long base, long delay, long duration, long endTime, long priority, int flags) {
        // The seven 8-byte longs are added before the 4-byte flags, largest first, which keeps
        // alignment padding small. Slot indices run 0 to 7 and must stay below the count 8.
        builder.startTable(8);
        addPriority(builder, priority);
        addEndTime(builder, endTime);
        addDuration(builder, duration);
        addDelay(builder, delay);
        addBase(builder, base);
        addMinimum(builder, minimum);
        addStamp(builder, stamp);
        addFlags(builder, flags);
        return endEvent(builder);
    }

    public static void addFlags(BinaryWriter builder, int flags) {
        builder.addInt(7, flags, 0);
    }

    public static void addBase(BinaryWriter builder, long base) {
        builder.addLong(2, base, 0L);
    }

    public static void addStamp(BinaryWriter builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static EventTable initRootEvent(ByteBuffer buffer, EventTable obj) {
        // Changes the passed buffer's byte order to little-endian. The root int at the current
        // position is relative to that position, so position 0 and a stored 16 put the table at
        // 16.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return obj.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static void addPriority(BinaryWriter builder, long priority) {
        builder.addLong(6, priority, 0L);
    }

    public static void addMinimum(BinaryWriter builder, long minimum) {
        builder.addLong(1, minimum, 0L);
    }

    public static int endEvent(BinaryWriter builder) {
        return builder.endTable();
    }

    public static void addDelay(BinaryWriter builder, long delay) {
        builder.addLong(3, delay, 0L);
    }

    public static void addDuration(BinaryWriter builder, long duration) {
        builder.addLong(4, duration, 0L);
    }

    public static void addEndTime(BinaryWriter builder, long endTime) {
        builder.addLong(5, endTime, 0L);
    }

    public static EventTable getRootAsEvent(ByteBuffer vb) {
        return initRootEvent(vb, new EventTable());
    }

    public long getStartTime() {
        int field = this.fieldOffset(8);
        // A zero from fieldOffset means the field was not written and yields 0. Otherwise the long
        // is read at that distance past the table start.
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public long getDuration() {
        int field = this.fieldOffset(12);
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public long getDelay() {
        int field = this.fieldOffset(16);
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public long getEndTime() {
        int field = this.fieldOffset(10);
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public long getPriority() {
        int field = this.fieldOffset(4);
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public long getStamp() {
        int field = this.fieldOffset(6);
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public long getFlags() {
        int field = this.fieldOffset(14);
        return field != 0 ? this.byteBuffer.getLong(field + this.offset) : 0L;
    }

    public String getLabel() {
        int field = this.fieldOffset(18);
        // Returns null, not an empty string, when the field is absent.
        return field != 0 ? this.readString(field + this.offset) : null;
    }

    public EventTable init(int offset, ByteBuffer buffer) {
        this.offset = offset;
        this.byteBuffer = buffer;
        return this;
    }
}
