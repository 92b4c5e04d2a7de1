package app.keyword.net;

import android.content.Context;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.galsatia.parser.FlatBufferParser;

/**
 * Reads the keyword answer: a FlatBuffer whose root table holds 0 token (string), 1 crc32 (int),
 * 2 keywords (vector of tables: 0 key, 1 value) and 3 text (string).
 */
public class KeywordParser extends FlatBufferParser {

    public KeywordParser(Context context) {
        super(context);
    }

    @Override
    protected Object decode(ByteBuffer data) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        Entry root = new Entry(data.getInt(data.position()) + data.position(), data);
        Map<String, String> keywords = new LinkedHashMap<>();
        int count = root.length(2);
        for (int i = 0; i < count; i++) {
            Entry pair = root.tableAt(2, i);
            String key = pair.string(0);
            if (key != null) {
                keywords.put(key, pair.string(1));
            }
        }
        return new KeywordResult(root.string(0), root.intAt(1), keywords, root.string(3));
    }

    private static final class Entry extends Table {
        Entry(int position, ByteBuffer buffer) {
            __reset(position, buffer);
        }

        String string(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? null : __string(bb_pos + o);
        }

        int intAt(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? 0 : bb.getInt(bb_pos + o);
        }

        int length(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? 0 : __vector_len(o);
        }

        Entry tableAt(int slot, int index) {
            int o = __offset(4 + slot * 2);
            return new Entry(__indirect(__vector(o) + index * 4), bb);
        }
    }
}
