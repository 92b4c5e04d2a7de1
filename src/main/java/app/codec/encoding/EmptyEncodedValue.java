/*
 * A string part with type 2, no bytes and length 0.
 */
package app.codec.encoding;

public final class EmptyEncodedValue extends EncodedStringBase {
    @Override
    public void encode() {
        type = 2;
        data = new byte[0];
        length = 0;
    }
}
