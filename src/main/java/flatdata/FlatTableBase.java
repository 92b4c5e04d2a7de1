package flatdata;

import app.flatbuf.TableAccess;

import java.nio.ByteBuffer;

/**
 * Base of the FlatBuffers table views bound by position and buffer; reads through
 * com.google.flatbuffers (see app.flatbuf.TableAccess).
 */
public class FlatTableBase {
    protected int position;
    protected ByteBuffer buffer;

    protected int fieldOffset(int vtableOffset) {
        return TableAccess.offset(buffer, position, vtableOffset);
    }

    protected int indirect(int offset) {
        return TableAccess.indirect(buffer, offset);
    }

    protected String readString(int offset) {
        return TableAccess.string(buffer, position, offset);
    }

    protected int vectorLength(int offset) {
        return TableAccess.vectorLength(buffer, position, offset);
    }

    protected int vectorStart(int offset) {
        return TableAccess.vectorStart(buffer, position, offset);
    }
}
