/*
 * Reads one record lazily from a FlatBuffers-style table held in a ByteBuffer. init binds the
 * reader to a table start and a buffer and must run before any getter. Each getter asks
 * fieldOffset for its own slot and reads at tableStart plus that offset. When the offset is 0 the
 * field counts as absent, and the getter returns null, 0 or 0L. CacheEntry's EntryReader
 * constructor consumes these getters.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

public final class EntryReader extends FlatTableBase {

    /**
     * Returns this, so a single instance can be pointed at another table and reused; only two
     * fields are reassigned.
     */
    public final EntryReader init(int position, ByteBuffer buffer) {
        this.tableStart = position;
        this.buffer = buffer;
        return this;
    }

    public final String getPath() {
        int offset = fieldOffset(4);
        if (offset != 0) {
            return readString(offset + this.tableStart);
        }
        return null;
    }

    /**
     * Reads a single byte, so stored values above 127 come back negative once widened to int.
     */
    public final byte getStatus() {
        int offset = fieldOffset(6);
        if (offset != 0) {
            return this.buffer.get(offset + this.tableStart);
        }
        return (byte) 0;
    }

    public final String getUrl() {
        int offset = fieldOffset(8);
        if (offset != 0) {
            return readString(offset + this.tableStart);
        }
        return null;
    }

    public final String getMimeType() {
        int offset = fieldOffset(10);
        if (offset != 0) {
            return readString(offset + this.tableStart);
        }
        return null;
    }

    public final int getFlags() {
        int offset = fieldOffset(12);
        if (offset != 0) {
            return this.buffer.getInt(offset + this.tableStart);
        }
        return 0;
    }

    public final String getTitle() {
        int offset = fieldOffset(14);
        if (offset != 0) {
            return readString(offset + this.tableStart);
        }
        return null;
    }

    /**
     * Slot 18 sits after getTag's slot 16; the slot numbers, not the order of methods, fix the
     * layout.
     */
    public final long getTimestamp() {
        int offset = fieldOffset(18);
        if (offset != 0) {
            return this.buffer.getLong(offset + this.tableStart);
        }
        return 0L;
    }

    public final String getTag() {
        int offset = fieldOffset(16);
        if (offset != 0) {
            return readString(offset + this.tableStart);
        }
        return null;
    }

    public final int getVersion() {
        int offset = fieldOffset(20);
        if (offset != 0) {
            return this.buffer.getInt(offset + this.tableStart);
        }
        return 0;
    }

    /**
     * Each element is a 4-byte offset that indirect follows to a child table, so element i is read
     * at vectorStart plus i times 4; for example, i = 2 reads the offset at byte 8 of the vector.
     * i is not checked against getEntryCount, so callers must keep it below that count. Returns
     * null when the vector is absent.
     */
    public final KeyValueEntry getEntry(int i) {
        KeyValueEntry entry = new KeyValueEntry();
        int offset = fieldOffset(22);
        if (offset == 0) {
            return null;
        }
        return entry.init(indirect(vectorStart(offset) + (i * 4)), this.buffer);
    }

    /**
     * Shares slot 22 with getEntry; when the vector is absent the count is 0.
     */
    public final int getEntryCount() {
        int offset = fieldOffset(22);
        if (offset != 0) {
            return vectorLength(offset);
        }
        return 0;
    }

    public final String getEtag() {
        int offset = fieldOffset(24);
        if (offset != 0) {
            return readString(offset + this.tableStart);
        }
        return null;
    }
}
