package app.crypto2;

/**
 * Base64 编解码工具。
 *
 * 使用预分配的 DECODE_TABLE（128字节 ASCII 码映射表）和 ENCODE_TABLE（64个字符）进行编解码。
 * 输出/输入均为纯 ASCII 字符串，不做 URL-safe 替换。
 */
public abstract class Base642 {
    public static final byte[] DECODE_TABLE = new byte[128];
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            // A value of -1 marks characters outside the alphabet. isBase64Char relies on this
            // marker.
            DECODE_TABLE[i] = -1;
        }
        // A-Z → 0-25
        for (int i2 = 90; i2 >= 65; i2--) {
            DECODE_TABLE[i2] = (byte) (i2 - 65);
        }
        // a-z → 26-51
        for (int i3 = 122; i3 >= 97; i3--) {
            DECODE_TABLE[i3] = (byte) ((i3 - 97) + 26);
        }
        // 0-9 → 52-61
        for (int i4 = 57; i4 >= 48; i4--) {
            DECODE_TABLE[i4] = (byte) ((i4 - 48) + 52);
        }
        // +  → 62, / → 63
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
        // 编码表
        for (int i5 = 0; i5 <= 25; i5++) {
            ENCODE_TABLE[i5] = (char) (i5 + 65);
        }
        int i6 = 0;
        for (int i7 = 26; i7 <= 51; i7++) {
            ENCODE_TABLE[i7] = (char) (i6 + 97);
            i6++;
        }
        int i8 = 0;
        for (int i9 = 52; i9 <= 61; i9++) {
            ENCODE_TABLE[i9] = (char) (i8 + 48);
            i8++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Base64 编码字节数组为字符串。
     *
     * 算法：每3字节编码为 4 个字符，末尾不足 3 字节时补 '='。
     * 缓冲区按组数（不完整的组也计一组）乘 4 分配。
     */
    public static String encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }
        // Worked example: 4 bytes are 32 bits, which gives 1 full group and a remainder of 8. The
        // buffer holds 2 groups, or 8 chars, ending in "==".
        int bits = data.length * 8;
        if (bits == 0) {
            return "";
        }
        int mod = bits % 24;
        int fullGroups = bits / 24;
        int chars = fullGroups;
        if (mod != 0) {
            chars++;
        }
        char[] out = new char[chars * 4];
        int charIndex = 0;
        int byteIndex = 0;
        // 处理完整组
        for (int group = 0; group < fullGroups; group++) {
            byte b0 = data[byteIndex++];
            byte b1 = data[byteIndex++];
            byte b2 = data[byteIndex++];
            byte b0_hi = (byte) (b0 & 3);
            byte b1_lo = (byte) (b1 & 15);
            byte b2_lo = (byte) (b2 & 63);
            // 负数右移会带入符号位，用异或清掉
            byte b0_high = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192);
            byte b1_high = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : (b1 >> 4) ^ 240);
            byte b2_high = (byte) ((b2 & ~0x7f) == 0 ? b2 >> 6 : (b2 >> 6) ^ 252);
            out[charIndex++] = ENCODE_TABLE[b0_high];
            out[charIndex++] = ENCODE_TABLE[b1_high | (b0_hi << 4)];
            out[charIndex++] = ENCODE_TABLE[(b1_lo << 2) | b2_high];
            out[charIndex++] = ENCODE_TABLE[b2_lo];
        }
        // 处理剩余字节（补 '='）
        if (mod == 8) {
            byte b0 = data[byteIndex];
            byte b0_hi = (byte) (b0 & 3);
            byte b0_high = (byte) ((b0 & ~0x7f) != 0 ? (b0 >> 2) ^ 192 : b0 >> 2);
            int charIndex2 = charIndex + 1;
            out[charIndex] = ENCODE_TABLE[b0_high];
            int charIndex3 = charIndex2 + 1;
            out[charIndex2] = ENCODE_TABLE[b0_hi << 4];
            int charIndex4 = charIndex3 + 1;
            out[charIndex3] = '=';
            out[charIndex4] = '=';
        } else if (mod == 16) {
            byte b0 = data[byteIndex];
            int b2 = byteIndex + 1;
            byte b1 = data[b2];
            byte b1_lo = (byte) (b1 & 15);
            byte b0_hi = (byte) (b0 & 3);
            byte b0_high = (byte) ((b0 & ~0x7f) != 0 ? (b0 >> 2) ^ 192 : b0 >> 2);
            byte b1_high = (byte) ((b1 & ~0x7f) != 0 ? (b1 >> 4) ^ 240 : b1 >> 4);
            int charIndex5 = charIndex + 1;
            out[charIndex] = ENCODE_TABLE[b0_high];
            charIndex = charIndex5 + 1;
            out[charIndex5] = ENCODE_TABLE[(b0_hi << 4) | b1_high];
            out[charIndex] = ENCODE_TABLE[b1_lo << 2];
            charIndex++;
            out[charIndex] = '=';
        }
        return new String(out);
    }

    public static boolean isBase64Char(char c) {
        // The c < 128 check keeps non-ASCII chars from indexing past the table.
        return c < 128 && DECODE_TABLE[c] != -1;
    }

    public static boolean isPadding(char c) {
        return c == '=';
    }

    /**
     * Base64 解码字符串为字节数组。
     *
     * 去除空白后逐组解码，处理 '=' 填充；输入非法时返回 null。
     */
    public static byte[] decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }
        char[] data = base64.toCharArray();
        // Whitespace is removed in place inside the copied char array, so the caller's string is
        // left unchanged.
        int len = removeWhitespace(data);
        // After whitespace is removed, the length must be a multiple of 4. Input without padding
        // is rejected.
        if (len % 4 != 0) {
            return null;
        }
        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            // Input that is empty or only whitespace decodes to an empty array.
            return new byte[0];
        }
        byte[] decodedData = new byte[numberQuadruple * 3];
        int encodedIndex = 0;
        int dataIndex = 0;
        // Every group except the last must be four alphabet chars, so '=' is accepted only in the
        // final group.
        for (int i = 0; i < numberQuadruple - 1; i++) {
            if (!isBase64Char(data[encodedIndex]) || !isBase64Char(data[encodedIndex + 1]) || !isBase64Char(data[encodedIndex + 2]) || !isBase64Char(data[encodedIndex + 3])) {
                return null;
            }
            byte b1 = DECODE_TABLE[data[encodedIndex]];
            byte b2 = DECODE_TABLE[data[encodedIndex + 1]];
            byte b3 = DECODE_TABLE[data[encodedIndex + 2]];
            byte b4 = DECODE_TABLE[data[encodedIndex + 3]];
            encodedIndex += 4;
            // The table values are 0 to 63 and never negative, so these right shifts do not
            // sign-extend.
            decodedData[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[dataIndex++] = (byte) (((b2 & 15) << 4) | ((b3 >> 2) & 15));
            decodedData[dataIndex++] = (byte) ((b3 << 6) | b4);
        }
        // 最后一组，可能带 '=' 填充
        char c4 = data[encodedIndex];
        char c5 = data[encodedIndex + 1];
        if (!isBase64Char(c4) || !isBase64Char(c5)) {
            return null;
        }
        byte b5 = DECODE_TABLE[c4];
        byte b6 = DECODE_TABLE[c5];
        char c6 = data[encodedIndex + 2];
        char c7 = data[encodedIndex + 3];
        if (isBase64Char(c6) && isBase64Char(c7)) {
            byte b7 = DECODE_TABLE[c6];
            byte b8 = DECODE_TABLE[c7];
            int dataIndex6 = dataIndex + 1;
            decodedData[dataIndex] = (byte) ((b5 << 2) | (b6 >> 4));
            dataIndex = dataIndex6 + 1;
            decodedData[dataIndex6] = (byte) (((b6 & 15) << 4) | ((b7 >> 2) & 15));
            decodedData[dataIndex] = (byte) ((b7 << 6) | b8);
        } else {
            if (!isPadding(c6) || !isPadding(c7)) {
                // One '=' is accepted only in the last position. "x=y" and similar forms are
                // rejected.
                if (isPadding(c6) || !isPadding(c7)) {
                    return null;
                }
                byte b9 = DECODE_TABLE[c6];
                // With one '=', the low 2 bits of the third char must be zero, because they carry
                // no data.
                if ((b9 & 3) != 0) {
                    return null;
                }
                byte[] decodedResult = new byte[((numberQuadruple - 1) * 3) + 2];
                System.arraycopy(decodedData, 0, decodedResult, 0, (numberQuadruple - 1) * 3);
                decodedResult[dataIndex] = (byte) ((b5 << 2) | (b6 >> 4));
                decodedResult[dataIndex + 1] = (byte) ((((b6 & 15) << 4) | ((b9 >> 2) & 15)) & 255);
                return decodedResult;
            }
            // With "==", the low 4 bits of the second char must be zero. Otherwise the encoding is
            // not canonical and is rejected.
            if ((b6 & 15) != 0) {
                return null;
            }
            byte[] decodedResult2 = new byte[((numberQuadruple - 1) * 3) + 1];
            System.arraycopy(decodedData, 0, decodedResult2, 0, (numberQuadruple - 1) * 3);
            decodedResult2[dataIndex] = (byte) ((b5 << 2) | (b6 >> 4));
            return decodedResult2;
        }
        return decodedData;
    }

    /**
     * 在原数组中就地移除空白字符，返回剩余字符数。
     */
    public static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int cnt = 0;
        for (int i = 0; i < data.length; i++) {
            if (!isWhitespace(data[i])) {
                data[cnt] = data[i];
                cnt++;
            }
        }
        return cnt;
    }

    public static boolean isWhitespace(char c) {
        // Only space, CR, LF and tab are skipped. Any other char falls to the alphabet check.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }
}
