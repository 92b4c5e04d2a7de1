package app.schema2;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A FlatBuffers table of two strings (fields at vtable offsets 4 and 6): the display name and the
 * Base64 device bytes CachedConfig reads from its asset.
 */
public final class StringPairTable extends Table {

    public static StringPairTable getRootAs(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        StringPairTable table = new StringPairTable();
        table.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return table;
    }

    public String getString4() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getString6() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
