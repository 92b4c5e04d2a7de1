package app.flatbuf;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Reads FlatBuffers tables through com.google.flatbuffers.Table for the app's table classes,
 * whichever names their base class gives the table position and buffer.
 */
public final class TableAccess extends Table {

    private TableAccess(int pos, ByteBuffer buffer) {
        __reset(pos, buffer);
    }

    /** Offset of the vtable field from the table start, or 0 when the field is absent. */
    public static int offset(ByteBuffer buffer, int pos, int vtableOffset) {
        return new TableAccess(pos, buffer).__offset(vtableOffset);
    }

    /** Follows the offset stored at the absolute position. */
    public static int indirect(ByteBuffer buffer, int offset) {
        return Table.__indirect(offset, buffer);
    }

    /** The string whose offset is stored at the absolute position. */
    public static String string(ByteBuffer buffer, int pos, int offset) {
        return new TableAccess(pos, buffer).__string(offset);
    }

    /** Length of the vector stored at the field offset (relative to the table start). */
    public static int vectorLength(ByteBuffer buffer, int pos, int offset) {
        return new TableAccess(pos, buffer).__vector_len(offset);
    }

    /** Absolute position of the first element of the vector at the field offset. */
    public static int vectorStart(ByteBuffer buffer, int pos, int offset) {
        return new TableAccess(pos, buffer).__vector(offset);
    }
}
