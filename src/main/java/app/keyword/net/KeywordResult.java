package app.keyword.net;

import java.util.Map;

/**
 * What the keyword server answers: the client token, the CRC32 of the keyword list (unchanged
 * CRC means an unchanged list), the keywords themselves and the server's text.
 */
public class KeywordResult {
    public final String token;
    public final int crc32;
    public final Map<String, String> keywords;
    public final String text;

    public KeywordResult(String token, int crc32, Map<String, String> keywords, String text) {
        this.token = token;
        this.crc32 = crc32;
        this.keywords = keywords;
        this.text = text;
    }
}
