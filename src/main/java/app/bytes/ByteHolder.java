/*
 * Holds a byte array in a final field and exposes it as unpadded single-line Base64.
 */
package app.bytes;

public abstract class ByteHolder {
    public final byte[] bytes;

    public ByteHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    public final String toBase64() {
        return ByteUtils.toBase64(bytes);
    }
}
