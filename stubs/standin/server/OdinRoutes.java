/*
 * Stand-in for Odin's user/device server (suser.backend.example): the device (v4/ds/w, v4/dd/w) and
 * user (v4/u/w) upload URLs OdinInitConfig names. It keeps each upload's JSON body per path and
 * answers code 0, or 400 when the body is not JSON.
 */
package standin.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class OdinRoutes {
    /** Every JSON body the stand-in accepted, oldest first. */
    public static final List<JSONObject> UPLOADS = new CopyOnWriteArrayList<>();

    private OdinRoutes() {
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route("suser.backend.example", "/v4/", ex -> {
            JSONObject body;
            try {
                body = new JSONObject(ex.bodyText());
            } catch (Exception e) {
                return Reply.of(400, "application/json", "{\"code\":400}".getBytes());
            }
            body.put("path", ex.path);
            UPLOADS.add(body);
            return Reply.json("{\"code\":0}");
        });
    }
}
