/*
 * Decodes a flat-buffer upload response and returns TRUE only when its count is 0, notifying the
 * config through onUploadSuccess in that case.
 */
package analytics2;

import android.content.Context;

import app.schema3.BufferView;

import java.nio.ByteBuffer;

import org.galsatia.parser.FlatBufferParser;

public class StatusParser extends FlatBufferParser {
    private final SimplifyConfig config2;

    public StatusParser(Context poKey, SimplifyConfig config2) {
        super(poKey);
        this.config2 = config2;
    }

    @Override
    protected Object decode(ByteBuffer buf) {
        return parseStatus(buf);
    }

    protected Boolean parseStatus(ByteBuffer buffer) {
        // Any non-zero count gives FALSE and leaves the config untouched.
        int count = BufferView.fromBuffer(buffer).getCount();
        if (count == 0) {
            config2.onUploadSuccess();
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
}
