/*
 * Pairs a one-byte type tag with a payload array; toString always gives an empty string.
 */
package app.report;

public class ByteChunk {
    public final byte type;
    public final byte[] payload;

    public ByteChunk(byte type,byte[] payload) {
        this.type =type;
        this.payload= payload;
    }

    @Override
    public String toString() {
        return "";
    }
}
