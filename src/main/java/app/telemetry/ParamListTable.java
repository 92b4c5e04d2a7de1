/*
 * Titled list of NameValueTable entries, reached through EventBatchTable.getParam; absent fields
 * read as null or 0.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

public final class ParamListTable extends FlatTableBase {
    public final ParamListTable initAt(int pos, ByteBuffer bb) { this.pos = pos; this.bb = bb; return this; }

    public final String getTitle() { int o = offset(4); return o != 0 ? readString(o + pos) : null; }
    public final NameValueTable getEntry(int i) {
        NameValueTable t = new NameValueTable();
        int o = offset(6);
        // The vector holds 4-byte offsets, so element i is at vector start + 4·i; i must stay
        // below getCount() because nothing checks bounds.
        return o != 0 ? t.initAt(indirect(vector(o) + i * 4), bb) : null;
    }
    public final int getCount() { int o = offset(6); return o != 0 ? vectorLength(o) : 0; }
}
