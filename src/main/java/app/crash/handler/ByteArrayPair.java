/*
 * Holds two byte arrays as one return value; report archiving returns it and callers read
 * firstBytes.
 */
package app.crash.handler;

public class ByteArrayPair {
    public final byte[] firstBytes;
    public final byte[] secondBytes;

    public ByteArrayPair(byte[] firstBytes, byte[] secondBytes) {
        this.firstBytes = firstBytes;
        this.secondBytes = secondBytes;
    }
}
