/*
 * Returns the CRC-32 of a byte array, always 0 to 4294967295, or -1 on failure, such as a null
 * array.
 */
package app.account;

import java.util.zip.CRC32;

public abstract class Crc32Util {
    public static long crc32(byte[] bArr) {
        try {
            CRC32 crc32 = new CRC32();
            crc32.update(bArr);
            return crc32.getValue();
        } catch (Exception e) {
            return -1;
        }
    }
}
