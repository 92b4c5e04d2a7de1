/*
 * Static byte helpers for little-endian encoding of shorts and longs, packing two chars into two
 * bytes, concatenation, unpadded Base64, and random byte arrays. The random helpers share one
 * lazily created SecureRandom obtained through getSecureRandom.
 */
package app.bytes;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Utility for {@link byte}
 */
public abstract class ByteUtils {
    public final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static volatile SecureRandom secureRandom;

    /**
     * Double-checked locking creates one shared instance on first use. The unlocked check skips
     * the lock once the field is set. The second check, under the class lock, stops two threads
     * that both saw null from each creating an instance. The volatile field makes the fully built
     * object visible to other threads.
     */
    public static SecureRandom getSecureRandom() {
        if (secureRandom != null) {
            return secureRandom;
        }
        synchronized (ByteUtils.class) {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }
            return secureRandom;
        }
    }

    /**
     * The lengths are summed first so that one array of the total size is allocated. The first
     * array is copied in by Arrays.copyOf, which zero-pads to that size, and each later array is
     * appended at position. For example, {1,2} and {3} give {1,2,3}. With no arguments the loops
     * never run and null is returned.
     */
    public static byte[] concatBytes(byte[]... array) {
        int size = 0;
        for (byte[] bytes : array) {
            size += bytes.length;
        }
        byte[] values = null;
        int position = 0;
        for (byte[] bytes : array) {
            if (values == null) {
                values = Arrays.copyOf(bytes, size);
                position = bytes.length;
            } else {
                System.arraycopy(bytes, 0, values, position, bytes.length);
                position += bytes.length;
            }
        }
        return values;
    }

    static public byte[] toBytes(byte b) {
        return new byte[]{b};
    }

    static public byte[] randomTwoBytes() {
        byte[] bytes = new byte[2];
        getSecureRandom().nextBytes(bytes);
        return bytes;
    }

    static public byte[] charsToBytes(char h, char l) {
        // 默认高位在前
        return new byte[]{(byte) (h & 0xFF), (byte) (l & 0xFF)};
    }

    public static String toBase64(byte[] bytes) {
        // NO_PADDING drops trailing '=' and NO_WRAP drops line breaks, so two bytes encode to 3
        // characters instead of 4.
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /*
     * 转换short为byte
     */
    static public byte[] shortToBytes(short s) {
        // 低位在前
        return new byte[]{(byte) (s), (byte) (s >> 8)};
    }

    /*
     * 转换long型为byte数组
     */
    static public byte[] longToBytes(long lng) {
        // Byte b[i] holds bits 8*i to 8*i+7, so 0x0102L gives {0x02, 0x01, 0, 0, 0, 0, 0, 0}.
        byte[] b = new byte[8];
        b[0] = (byte) lng;
        b[1] = (byte) (lng >> 8);
        b[2] = (byte) (lng >> 16);
        b[3] = (byte) (lng >> 24);
        b[4] = (byte) (lng >> 32);
        b[5] = (byte) (lng >> 40);
        b[6] = (byte) (lng >> 48);
        b[7] = (byte) (lng >> 56);
        return b;
    }

    static public byte[] randomFourBytes() {
        byte[] bytes = new byte[4];
        getSecureRandom().nextBytes(bytes);
        return bytes;
    }
}
