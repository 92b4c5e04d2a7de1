package app.gson;

/**
 * Signs a query string with a key: the hex digest of the query followed by "&key=" and the key.
 */
public abstract class Md5Signer {

    public static String sign(String content, String signType, String key) {
        return Md5Hasher.md5Hex((content + "&key=" + key).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static boolean verify(String content, String signType, String key, String signText) {
        String expected = sign(content, signType, key);
        return expected != null && expected.equalsIgnoreCase(signText);
    }
}
