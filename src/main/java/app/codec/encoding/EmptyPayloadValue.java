/*
 * A value part with type 0 and no data bytes.
 */
package app.codec.encoding;

public final class EmptyPayloadValue extends EncodedValue {
    @Override
    public void encode() {
        type = 0;
        data = new byte[0];
    }
}
