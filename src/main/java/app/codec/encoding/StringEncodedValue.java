/*
 * Encodes text as UTF-8 with type 1 and stores the byte count cast to a byte, so a count of 200
 * reads as -56.
 */
package app.codec.encoding;

import java.io.UnsupportedEncodingException;

public final class StringEncodedValue extends EncodedStringBase {
    public final String text;

    public StringEncodedValue(String text) {
        this.text = text;
    }

    @Override
    public void encode() throws UnsupportedEncodingException {
        type = 1;
        data = text.getBytes("UTF-8");
        length = (byte) data.length;
    }
}
