/*
 * Stand-in for the push server (push.example): api/binddevice takes the app's bind body (gzip of the
 * URL-encoded hex of the key-ciphered JSON; the signing key is empty in this tree, so the cipher
 * leaves the JSON as it is), keeps each registration id it bound, and answers error_code 0, or 1 when
 * the body carries no registrationId.
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class PushRoutes {
    /** registrationId -> the bind body's JSON, for every bind the stand-in accepted. */
    public static final Map<String, JSONObject> BOUND = new ConcurrentHashMap<>();

    private PushRoutes() {
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route("push.example", "/v1/api/binddevice", ex -> {
            JSONObject body = decodeBindBody(ex.body);
            String id = body == null ? "" : body.optString("registrationId");
            if (id.isEmpty()) {
                return Reply.json("{\"error_code\":1,\"error_msg\":\"no registrationId\"}");
            }
            BOUND.put(id, body);
            return Reply.json("{\"error_code\":0,\"error_msg\":\"ok\"}");
        });
    }

    /** Returns null when the body is not a bind body. */
    public static JSONObject decodeBindBody(byte[] raw) {
        try {
            InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String hex = URLDecoder.decode(out.toString("UTF-8"), "UTF-8");
            byte[] text = new byte[hex.length() / 2];
            for (int i = 0; i < text.length; i++) {
                text[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new JSONObject(new String(text, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
