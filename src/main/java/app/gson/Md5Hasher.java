/*
 * Computes an MD5 digest of a byte array and renders it as lowercase hex; md5Hex builds the digest
 * and hands the raw bytes to toHex, which also works on its own.
 */
package app.gson;

import java.security.MessageDigest;

/**
 * Md5哈希Hex字码的获取器
 */
public abstract class Md5Hasher
{
    /**
     * 对数据获得Md5哈希Hex编码
     *
     * @param dataBytes 要计算MD5哈希的数据
     * @return MD5哈希的Hex编码值，计算失败时返回null
     */
    public static String md5Hex(byte[] dataBytes)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(dataBytes);
            byte[] md5Bytes = digest.digest();

            return toHex(md5Bytes);
        }
        catch (Exception e)
        {
            // Any failure, from the digest lookup or the input, is swallowed here, so callers must
            // handle null.
            return null;
        }
    }

    /**
     * 获得给定字节序列的Hex编码
     *
     * @param dataBytes 字节序列
     * @return 该字节序列的Hex编码
     */
    public static String toHex(byte[] dataBytes)
    {
        StringBuffer hexBuffer = new StringBuffer();

        int bit;

        for (int i = 0; i < dataBytes.length; i++)
        {
            bit = dataBytes[i];

            if (bit < 0)
            {
                // Maps a signed byte into 0..255, e.g. -1 becomes 255 and prints as ff.
                bit = 256 + bit;
            }

            if (bit < 16)
            {
                // Pads small values so each byte gives two characters, e.g. 10 becomes 0a; a
                // 16-byte digest yields 32 characters.
                hexBuffer.append("0");
            }

            hexBuffer.append(Integer.toHexString(bit));
        }

        return hexBuffer.toString();
    }
}
