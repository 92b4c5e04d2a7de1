package app.crypto2;

import app.policy.PolicyUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 公钥处理工具。
 *
 * 提供两个能力：
 * 1. 根据算法名和 Base64 公钥字符串生成 PublicKey 实例。
 * 2. 使用 RSA 公钥分块加密字符串，返回加密后的字节数组。
 */
public abstract class RsaUtil {

    /**
     * 从 Base64 公钥字符串加载公钥。
     *
     * 算法：base64Decode → X509EncodedKeySpec → KeyFactory.getInstance(algorithm).generatePublic()
     */
    public static PublicKey loadPublicKey(String algorithm, String base64Pub) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Invalid Base64 makes decodeBase64 return null. X509EncodedKeySpec then throws, and
        // encryptRsa reports and returns null.
        byte[] keyBytes = Base642.decodeBase64(base64Pub);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * RSA 公钥分块加密。
     *
     * 步骤：
     * 1. loadPublicKey 获取公钥
     * 2. Cipher.getInstance("RSA/ECB/PKCS1Padding")，init(Cipher.ENCRYPT_MODE)
     * 3. 将 UTF-8 明文按 blockSize = cipher.getBlockSize() 分块，逐块 cipher.doFinal(data, offset, length)
     * 4. 将每块加密结果写入 ByteArrayOutputStream 并返回其字节数组
     *
     * 出错时上报异常并返回 null。
     */
    public static byte[] encryptRsa(String src, String key) {
        ByteArrayOutputStream baos = null;
        try {
            PublicKey pubKey = loadPublicKey("RSA", key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // Text is encoded as UTF-8, so chunks are cut on byte boundaries, not on character
            // boundaries.
            byte[] srcBytes = src.getBytes("UTF-8");
            int srcLen = srcBytes.length;
            int blockSize = cipher.getBlockSize();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            baos = out;
            int offset = 0;
            // Empty input skips the loop and returns an empty array, not null.
            while (offset < srcLen) {
                // 最后一块可能不足 blockSize
                int dataLen = srcLen - offset < blockSize ? srcLen - offset : blockSize;
                // Each chunk is encrypted independently by doFinal, so the cipher resets between
                // chunks.
                out.write(cipher.doFinal(srcBytes, offset, dataLen));
                // The offset advances by a full block. After a short last chunk it goes past
                // srcLen, and the loop ends.
                offset += blockSize;
            }
            byte[] encrypted = out.toByteArray();
            return encrypted;
        } catch (Exception e) {
            // Every failure, including key loading, is reported and turned into a null return.
            // Callers must handle null.
            PolicyUtil.report(e);
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e2) {
                    PolicyUtil.report(e2);
                }
            }
        }
    }
}
