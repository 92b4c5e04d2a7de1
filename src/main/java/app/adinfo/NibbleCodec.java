/*
 * Swaps the high and low four bits of each byte, so 0x4A becomes 0xA4, and builds a string from
 * the result in the platform charset.
 */
package app.adinfo;

public abstract class NibbleCodec {
    public static byte[] swapNibbles(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            int b = data[i];
            // The & 15 after the right shift drops sign extension: for 0xA4 (-92) the shift gives
            // -6, masked to 10.
            result[i] = (byte) ((((b & 15) << 4) | ((b >> 4) & 15)) & 255);
        }
        return result;
    }

    public static String toSwappedString(byte[] data) {
        return new String(swapNibbles(data));
    }
}
