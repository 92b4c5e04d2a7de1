/*
 * Reads the fields of one nested table at a given start in a shared buffer. reset repositions the
 * same instance, so one reader can be reused across rows, and absent slots return null or 0.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

public final class RowReader extends FlatTableBase {
    public final String readName() {
        int fieldOffset = fieldOffset(4);
        if (fieldOffset != 0) {
            return readString(fieldOffset + this.tableStart);
        }
        return null;
    }

    public final RowReader reset(int i, ByteBuffer byteBuffer) {
        this.tableStart = i;
        this.buffer = byteBuffer;
        return this;
    }

    public final String readLabel() {
        int fieldOffset = fieldOffset(6);
        if (fieldOffset != 0) {
            return readString(fieldOffset + this.tableStart);
        }
        return null;
    }

    public final String readSecondaryName() {
        int fieldOffset = fieldOffset(8);
        if (fieldOffset != 0) {
            return readString(fieldOffset + this.tableStart);
        }
        return null;
    }

    public final byte readByte() {
        // Slots 12 and 14 hold a long and a byte that are read directly at the field's position.
        int fieldOffset = fieldOffset(14);
        if (fieldOffset != 0) {
            return this.buffer.get(fieldOffset + this.tableStart);
        }
        return (byte) 0;
    }

    public final long readLong() {
        int fieldOffset = fieldOffset(12);
        if (fieldOffset != 0) {
            return this.buffer.getLong(fieldOffset + this.tableStart);
        }
        return 0L;
    }

    public final String readStringAt(int i) {
        int fieldOffset = fieldOffset(10);
        if (fieldOffset != 0) {
            // Slot 10 is a vector of strings with 4 bytes per entry; i should be below readInt(),
            // which returns that vector's length.
            return readString(vectorStart(fieldOffset) + (i * 4));
        }
        return null;
    }

    public final int readInt() {
        int fieldOffset = fieldOffset(10);
        if (fieldOffset != 0) {
            return vectorLength(fieldOffset);
        }
        return 0;
    }
}
