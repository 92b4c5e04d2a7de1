/*
 * Reads an event batch: getRootAsEventBatch locates the root table, and getters then read scalar
 * fields and two nested vectors. These are EventRecordTable items in slot 3 and ParamListTable
 * params in slot 6, with each element reached through a 4-byte offset. Absent fields read as null
 * or 0.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EventBatchTable extends FlatTableBase {
    public final String getName() { int o = offset(4); return o != 0 ? readString(o + pos) : null; }
    public final short getKind() { int o = offset(6); return o != 0 ? bb.getShort(o + pos) : 0; }
    public final short getPriority() { int o = offset(8); return o != 0 ? bb.getShort(o + pos) : 0; }
    public final int getVersion() { int o = offset(12); return o != 0 ? bb.getInt(o + pos) : 0; }
    public final long getTimestamp() { int o = offset(14); return o != 0 ? bb.getLong(o + pos) : 0L; }

    public final EventRecordTable getItem(int i) {
        EventRecordTable t = new EventRecordTable();
        int o = offset(10);
        // i must stay below getTotal(); a new EventRecordTable is created on each call.
        return o != 0 ? t.initAt(indirect(vector(o) + i * 4), bb) : null;
    }
    public final int getTotal() { int o = offset(10); return o != 0 ? vectorLength(o) : 0; }

    public final ParamListTable getParam(int i) {
        ParamListTable t = new ParamListTable();
        int o = offset(16);
        return o != 0 ? t.initAt(indirect(vector(o) + i * 4), bb) : null;
    }
    public final int getCount() { int o = offset(16); return o != 0 ? vectorLength(o) : 0; }

    public static EventBatchTable getRootAsEventBatch(ByteBuffer bb) {
        EventBatchTable t = new EventBatchTable();
        // Switches the caller's buffer to little-endian, which changes the byte order of the
        // passed ByteBuffer itself.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        t.bb = bb;
        // The first int at the buffer's position is the root table's offset relative to that
        // position, e.g. position 0 holding 16 puts the table at byte 16.
        t.pos = bb.getInt(bb.position()) + bb.position();
        return t;
    }
}
