package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

/** One config value of a served module (FlatBuffers table: name, value, flag), as CacheEntry3 stores it. */
public final class EntryView extends FlatTableBase {

    public final EntryView init(int position, ByteBuffer buffer) {
        this.tableStart = position;
        this.buffer = buffer;
        return this;
    }

    public final String getName() {
        int offset = fieldOffset(4);
        return offset != 0 ? readString(offset + this.tableStart) : null;
    }

    public final String getValue() {
        int offset = fieldOffset(6);
        return offset != 0 ? readString(offset + this.tableStart) : null;
    }

    public final int getFlag() {
        int offset = fieldOffset(8);
        return offset != 0 ? this.buffer.getInt(offset + this.tableStart) : 0;
    }
}
