/*
 * Stand-in server (for the app's servers, see StandInServer): one request as the server received it.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class Exchange {
    public final String host;
    public final String method;
    public final String path;
    /** The raw query string, "" when the URL has none. */
    public final String query;
    /** Request headers; get() ignores the case of the name. */
    public final Map<String, List<String>> headers;
    public final byte[] body;

    Exchange(String host, String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
        this.host = host;
        this.method = method;
        this.path = path;
        this.query = query == null ? "" : query;
        this.headers = headers;
        this.body = body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
    }
}
