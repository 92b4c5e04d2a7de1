package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

/** One key/value pair of an EntryReader record (FlatBuffers table: key, value). */
public final class KeyValueEntry extends FlatTableBase {

    public final KeyValueEntry init(int position, ByteBuffer buffer) {
        this.tableStart = position;
        this.buffer = buffer;
        return this;
    }

    public final String getKey() {
        int offset = fieldOffset(4);
        return offset != 0 ? readString(offset + this.tableStart) : null;
    }

    public final String getValue() {
        int offset = fieldOffset(6);
        return offset != 0 ? readString(offset + this.tableStart) : null;
    }
}
