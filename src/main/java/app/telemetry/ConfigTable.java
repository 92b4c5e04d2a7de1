/*
 * Read-only view over one table in a shared buffer, where each getter looks up its field's slot
 * and returns null or 0 when the field is absent. Slot N sits at vtable offset 4 + 2N, so offset 6
 * is slot 1, an int vector, and offset 12 is slot 4, a vector of table offsets.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

public final class ConfigTable extends FlatTableBase {
    public final ConfigTable initAt(int pos, ByteBuffer bb) { this.pos = pos; this.bb = bb; return this; }

    public final String getName() { int o = offset(4); return o != 0 ? readString(o + pos) : null; }
    public final int getSize() { int o = offset(8); return o != 0 ? bb.getInt(o + pos) : 0; }
    public final short getPriority() { int o = offset(10); return o != 0 ? bb.getShort(o + pos) : 0; }
    public final int getId() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }
    /**
     * Nothing checks bounds: i must stay below getId(), which returns this vector's element count,
     * and element i is read at vector start + 4·i.
     */
    public final int getIntAt(int i) { int o = offset(6); return o != 0 ? bb.getInt(vector(o) + i * 4) : 0; }

    public final EntryView getEntry(int i) {
        EntryView t = new EntryView();
        int o = offset(12);
        // Each call allocates a fresh EntryView; indirect follows the stored 4-byte offset to the
        // entry table.
        return o != 0 ? t.init(indirect(vector(o) + i * 4), bb) : null;
    }
    public final int getCount() { int o = offset(12); return o != 0 ? vectorLength(o) : 0; }

    public final long getTimestamp() { int o = offset(14); return o != 0 ? bb.getLong(o + pos) : 0L; }
}
