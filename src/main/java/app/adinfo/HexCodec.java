package app.adinfo;

import app.gson.Md5Hasher;

/**
 * Hex text of bytes, and the keyed cipher the signed request parameters use.
 */
public abstract class HexCodec {
    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Md5Hasher.toHex(bytes);
    }

    /**
     * XORs the text with the key bytes, repeated; an empty key leaves the text as it is.
     */
    public static byte[] encrypt(String text, String key) {
        byte[] data = text.getBytes();
        if (key == null || key.isEmpty()) {
            return data;
        }
        byte[] k = key.getBytes();
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
