/*
 * Stand-in server (for the app's servers, see StandInServer): what a route answers.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final int code;
    public final String contentType;
    public final byte[] body;
    /** Response headers besides Content-Type (for example Set-Cookie). */
    public final Map<String, String> headers = new LinkedHashMap<>();

    private Reply(int code, String contentType, byte[] body) {
        this.code = code;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    public static Reply json(String json) {
        return of(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply of(int code, String contentType, byte[] body) {
        return new Reply(code, contentType, body);
    }

    /** Adds a response header; returns this reply. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
