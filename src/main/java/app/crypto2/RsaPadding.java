package app.crypto2;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * 按 Cipher 块大小生成字节数组。
 */
public abstract class RsaPadding {

    /**
     * 生成长度为 cipher.getBlockSize() 的字节数组。
     *
     * 算法：
     * 1. seed 为空时使用随机浮点数的字符串形式
     * 2. 先用随机字节填满 src
     * 3. 以 seed 的字符（低 7 位）填充长度为 blockSize * 2 的 result（从下标 1 开始），
     *    下标 >= blockSize 的部分再与 result[0] 按位与
     * 4. 用 result 的后 blockSize 个字节覆盖 src 并返回
     */
    public static byte[] createPadding(Cipher cipher, String seed) {
        SecureRandom rng = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        // An empty or null seed is replaced with text, which keeps seed.length() above zero for
        // the modulo below.
        if (TextUtils.isEmpty(seed)) {
            seed = String.valueOf(rng.nextDouble());
        }
        int len = blockSize * 2;
        byte[] result = new byte[len];
        byte[] src = new byte[blockSize];
        rng.nextBytes(src);
        // result[0] is never written and keeps its default value. Only indexes 1 and up come from
        // the seed.
        for (int i = 1; i < len; i++) {
            // 只取 ASCII 低 7 位 (% seed.length() 防越界)
            result[i] = (byte) (seed.codePointAt(i % seed.length()) & 0x7f);
            // Only the upper half, indexes blockSize to 2*blockSize-1, reaches the output.
            if (i >= blockSize) {
                // 与 result[0] 按位与
                result[i] = (byte) (result[0] & result[i]);
            }
        }
        // 用后半部分覆盖 src
        System.arraycopy(result, blockSize, src, 0, blockSize);
        return src;
    }
}
