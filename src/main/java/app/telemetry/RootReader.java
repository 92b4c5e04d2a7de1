/*
 * Reads fields of a root table from a little-endian byte buffer. wrap finds the table start from
 * the offset stored at the buffer's position. Each accessor then looks up its slot through
 * fieldOffset and returns null or zero when the slot is absent (offset 0). Slots 14 and 18 hold
 * vectors of table offsets, and their length accessors pair with readItem and readNested.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RootReader extends FlatTableBase {
    public final String readTitle() {
        int fieldOffset = fieldOffset(4);
        if (fieldOffset != 0) {
            return readString(fieldOffset + this.tableStart);
        }
        return null;
    }

    public final short readFirstShort() {
        int fieldOffset = fieldOffset(6);
        if (fieldOffset != 0) {
            return this.buffer.getShort(fieldOffset + this.tableStart);
        }
        return (short) 0;
    }

    public final short readShort() {
        int fieldOffset = fieldOffset(8);
        if (fieldOffset != 0) {
            return this.buffer.getShort(fieldOffset + this.tableStart);
        }
        return (short) 0;
    }

    public final String readUrl() {
        int fieldOffset = fieldOffset(12);
        if (fieldOffset != 0) {
            return readString(fieldOffset + this.tableStart);
        }
        return null;
    }

    public final int readCount() {
        int fieldOffset = fieldOffset(10);
        if (fieldOffset != 0) {
            return this.buffer.getInt(fieldOffset + this.tableStart);
        }
        return 0;
    }

    public final long readTimestamp() {
        int fieldOffset = fieldOffset(16);
        if (fieldOffset != 0) {
            return this.buffer.getLong(fieldOffset + this.tableStart);
        }
        return 0L;
    }

    public final int readIndirectInt() {
        int fieldOffset = fieldOffset(14);
        if (fieldOffset != 0) {
            return vectorLength(fieldOffset);
        }
        return 0;
    }

    public final ConfigTable readItem(int i) {
        ConfigTable configTable = new ConfigTable();
        int fieldOffset = fieldOffset(14);
        if (fieldOffset != 0) {
            // Element i sits at vectorStart plus 4 bytes per index and is followed through
            // indirect; i is not range-checked, so it must be below readIndirectInt().
            return configTable.initAt(indirect(vectorStart(fieldOffset) + (i * 4)), this.buffer);
        }
        return null;
    }

    public final int readItemCount() {
        int fieldOffset = fieldOffset(18);
        if (fieldOffset != 0) {
            return vectorLength(fieldOffset);
        }
        return 0;
    }

    public final RowReader readNested(int i) {
        RowReader rowReader = new RowReader();
        int fieldOffset = fieldOffset(18);
        if (fieldOffset != 0) {
            // Same layout as readItem, for slot 18; bound i by readItemCount(). Each call
            // allocates a new RowReader.
            return rowReader.reset(indirect(vectorStart(fieldOffset) + (i * 4)), this.buffer);
        }
        return null;
    }

    public static RootReader wrap(ByteBuffer buffer) {
        RootReader rootReader = new RootReader();
        // Sets the caller's buffer to little-endian, and the buffer keeps that order after wrap
        // returns.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is the distance to the root table, e.g. position 8
        // holding 16 puts tableStart at 24; the absolute getInt leaves the position unchanged.
        rootReader.tableStart = buffer.getInt(buffer.position()) + buffer.position();
        rootReader.buffer = buffer;
        return rootReader;
    }
}
