package binary;

import app.flatbuf.TableAccess;

import java.nio.ByteBuffer;

/**
 * Base of the FlatBuffers table views that name the table position and buffer either
 * tablePosition/buffer or tablePos/data; reads go through com.google.flatbuffers (see
 * app.flatbuf.TableAccess) with whichever pair the view was bound with.
 */
public class FlatTableBase {
    protected int tablePosition;
    protected ByteBuffer buffer;
    protected int tablePos;
    protected ByteBuffer data;

    private ByteBuffer buf() {
        return buffer != null ? buffer : data;
    }

    private int start() {
        return buffer != null ? tablePosition : tablePos;
    }

    protected int fieldOffset(int vtableOffset) {
        return TableAccess.offset(buf(), start(), vtableOffset);
    }

    protected int indirect(int offset) {
        return TableAccess.indirect(buf(), offset);
    }

    protected String readString(int offset) {
        return TableAccess.string(buf(), start(), offset);
    }

    protected int vectorLength(int offset) {
        return TableAccess.vectorLength(buf(), start(), offset);
    }

    protected int vectorStart(int offset) {
        return TableAccess.vectorStart(buf(), start(), offset);
    }
}
