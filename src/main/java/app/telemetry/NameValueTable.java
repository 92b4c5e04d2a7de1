/*
 * Name and int value pair read from one table; ParamListTable.getEntry binds it with initAt, and
 * absent fields read as null or 0.
 */
package app.telemetry;

import app.flatbuf.FlatTableBase;

import java.nio.ByteBuffer;

public final class NameValueTable extends FlatTableBase {
    public final NameValueTable initAt(int pos, ByteBuffer bb) { this.pos = pos; this.bb = bb; return this; }

    public final String getName() { int o = offset(4); return o != 0 ? readString(o + pos) : null; }
    public final int getValue() { int o = offset(6); return o != 0 ? bb.getInt(o + pos) : 0; }
}
