/*
 * Builds a byte packet by concatenating fixed-width fields in order: version byte 1, two prefix
 * chars, an 8-byte timestamp, two random bytes, the string part's type, length and bytes, 2 bytes
 * of flags, two random bytes, the value part's type and data, then four random bytes. create calls
 * encode on both parts before reading their fields.
 */
package app.codec.encoding;

import app.bytes.ByteHolder;
import app.bytes.ByteUtils;

import java.io.UnsupportedEncodingException;

public class EncodedPacket extends ByteHolder {
    public EncodedPacket(byte[] bytes) {
        super(bytes);
    }

    public static EncodedPacket create(String prefix, long timestamp, EncodedStringBase stringBase, short flags, EncodedValue value) throws UnsupportedEncodingException {
        byte[] version = ByteUtils.toBytes((byte) 1);
        assert version.length == 1;
        // Only the first two characters of prefix are used; a shorter string throws
        // StringIndexOutOfBoundsException.
        byte[] prefixBytes = ByteUtils.charsToBytes(prefix.charAt(0), prefix.charAt(1));
        assert prefixBytes.length == 2;
        byte[] timestampBytes = ByteUtils.longToBytes(timestamp);
        assert timestampBytes.length == 8;
        byte[] randomTwoBytesA = ByteUtils.randomTwoBytes();
        assert randomTwoBytesA.length == 2;
        stringBase.encode();
        byte[] type = ByteUtils.toBytes(stringBase.type);
        assert type.length == 1;
        byte[] length = ByteUtils.toBytes(stringBase.length);
        assert length.length == 1;
        byte[] stringBytes = (byte[]) stringBase.data.clone();
        // Length is a single byte, masked with 0xff so it reads as 0 to 255.
        assert stringBytes.length == (stringBase.length & 0xff);
        byte[] flagBytes = ByteUtils.shortToBytes(flags);
        assert flagBytes.length == 2;
        byte[] randomTwoBytesB = ByteUtils.randomTwoBytes();
        assert randomTwoBytesB.length == 2;
        value.encode();
        byte[] valueType = ByteUtils.toBytes(value.type);
        assert valueType.length == 1;
        byte[] valueData = (byte[]) value.data.clone();
        assert valueData.length == (value.type & 0xff);
        byte[] randomFourBytes = ByteUtils.randomFourBytes();
        assert randomFourBytes.length == 4;
        return new EncodedPacket(ByteUtils.concatBytes(version,
                prefixBytes,
                timestampBytes,
                randomTwoBytesA,
                type,
                length,
                stringBytes,
                flagBytes,
                randomTwoBytesB,
                valueType,
                valueData,
                randomFourBytes));
    }

    public static EncodedPacket createDefault() {
        try {
            // Returns null if create throws; with an empty string part and an empty payload the
            // packet is 1+2+8+2+1+1+0+2+2+1+0+4 = 24 bytes.
            return create("\0\0", 0, new StringEncodedValue(""), (short) 0, new EmptyPayloadValue());
        } catch (Exception e) {
            return null;
        }
    }
}
