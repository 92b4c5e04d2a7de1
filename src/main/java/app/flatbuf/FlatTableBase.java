package app.flatbuf;

import java.nio.ByteBuffer;

/**
 * Base of the app's FlatBuffers table views. Subclasses name the table position and buffer
 * pos/bb, tablePos/bb or tableStart/buffer; the readers use whichever pair the view was bound with.
 */
public class FlatTableBase {
    protected int pos;
    protected ByteBuffer bb;
    protected int tableStart;
    protected ByteBuffer buffer;
    protected int tablePos;

    private ByteBuffer buf() {
        return buffer != null ? buffer : bb;
    }

    private int start() {
        // A table never starts at 0 (the root offset comes first), so an unset pos means tablePos.
        return buffer != null ? tableStart : (pos != 0 ? pos : tablePos);
    }

    protected int offset(int vtableOffset) {
        return TableAccess.offset(buf(), start(), vtableOffset);
    }

    protected int fieldOffset(int vtableOffset) {
        return offset(vtableOffset);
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

    protected int vector(int offset) {
        return vectorStart(offset);
    }
}
