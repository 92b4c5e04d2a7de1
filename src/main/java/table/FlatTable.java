/*
 * Writes and reads a four-slot table. Writing happens through static helpers on a BinaryWriter:
 * startTable(4) opens the table, the addSlot helpers store fields with a default of 0, and
 * endTable returns the finished table's offset. Reading starts from getRootAs, which locates the
 * table and sets the shared buffer and position fields. The getters then read individual fields
 * relative to that position.
 */
package table;

import buffers.BinaryWriter;
import buffers.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatTable extends FlatTableBase {
    public static void addSlot3Int(final BinaryWriter builder, final int i) {
        builder.addInt(3, i, 0);
    }

    public static FlatTable getRootAs(final ByteBuffer byteBuffer) {
        // A fresh FlatTable is created on every call, so separate reads never share position
        // state.
        return initWithBuffer(byteBuffer, new FlatTable());
    }

    public static void addSlot0Byte(final BinaryWriter builder, final byte b) {
        builder.addByte(0, b, 0);
    }

    public static void addSlot2Long(final BinaryWriter builder, final long j) {
        builder.addLong(2, j, 0);
    }

    public static void addSlot1Int(final BinaryWriter builder, final int i) {
        builder.addInt(1, i, 0);
    }

    public static int endTable(final BinaryWriter builder) {
        return builder.endTable();
    }

    public static void startTable(final BinaryWriter builder) {
        // The 4 is the number of slots, matching slots 0 through 3 used by the add helpers; adds
        // must fall between this call and endTable.
        builder.startTable(4);
    }

    // The root table position is stored as a little-endian offset at the buffer's current position.
    public static FlatTable initWithBuffer(final ByteBuffer byteBuffer, final FlatTable table) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // For example, with position 16 and the int 24 stored there, the table starts at index 40.
        // order() switches the passed buffer itself to little-endian, which later getters rely on.
        return table.initAt(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public FlatTable initAt(final int i, final ByteBuffer byteBuffer) {
        // These inherited fields are what the getters read, so initAt must run before any getter.
        tablePosition = i;
        buffer = byteBuffer;
        return this;
    }

    // Each getter looks up its field by vtable offset; 0 means the field is absent.
    public String getLabel() {
        final int position = fieldOffset(10);
        if (position != 0) {
            // The field offset is relative to the table start, so adding tablePosition gives the
            // absolute index passed to readString.
            return readString(position + tablePosition);
        }
        return null;
    }

    public long getTimestamp() {
        final int position = fieldOffset(8);
        if (position != 0) {
            // An absent field yields 0L, which is indistinguishable from a stored zero.
            return buffer.getLong(position + tablePosition);
        }
        return 0L;
    }

    public byte getFlag() {
        final int position = fieldOffset(4);
        if (position != 0) {
            // As with the timestamp, an absent flag and a stored zero both come back as 0.
            return buffer.get(position + tablePosition);
        }
        return 0;
    }
}
