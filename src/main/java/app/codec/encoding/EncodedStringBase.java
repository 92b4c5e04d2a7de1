/*
 * Holds a string part's type, one-byte length and bytes, which encode fills in.
 */
package app.codec.encoding;

import java.io.UnsupportedEncodingException;

public abstract class EncodedStringBase {

    public byte[] data;
    public byte length;
    public byte type;

    public abstract void encode() throws UnsupportedEncodingException;
}
