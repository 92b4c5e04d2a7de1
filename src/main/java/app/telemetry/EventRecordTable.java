/*
 * View over one event record inside a batch, bound by EventBatchTable.getItem through initAt,
 * which points the view at a table position and buffer and returns itself for chaining. Strings
 * read null and scalars 0 when the record omits the field; vtable offsets 4 to 18 map to slots 0
 * to 7.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

public final class EventRecordTable extends FlatTableBase {
    public final EventRecordTable initAt(int pos, ByteBuffer bb) { this.pos = pos; this.bb = bb; return this; }

    public final String getId() { int o = offset(4); return o != 0 ? readString(o + pos) : null; }
    public final byte getFlag() { int o = offset(6); return o != 0 ? bb.get(o + pos) : 0; }
    public final String getLabel() { int o = offset(8); return o != 0 ? readString(o + pos) : null; }
    public final String getText() { int o = offset(10); return o != 0 ? readString(o + pos) : null; }
    public final int getTag() { int o = offset(12); return o != 0 ? bb.getInt(o + pos) : 0; }
    public final String getValue() { int o = offset(14); return o != 0 ? readString(o + pos) : null; }
    public final String getExtra() { int o = offset(16); return o != 0 ? readString(o + pos) : null; }
    public final long getTimestamp() { int o = offset(18); return o != 0 ? bb.getLong(o + pos) : 0L; }
}
