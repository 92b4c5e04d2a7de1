/*
 * Holds a value part's type and data bytes, which encode fills in.
 */
package app.codec.encoding;

public abstract class EncodedValue {

    public byte[] data;
    public byte type;

    public abstract void encode();
}
