/*
 * Stand-in for the activation report's server (s.backend.example, the URL ReportDefaults names, path "/"):
 * keeps each report's JSON body as sent (device, channel, gaid, oaid) and answers {"code":0}; other paths
 * of the host no route takes still answer 404.
 */
package standin.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class ActivationRoutes {
    public static final String HOST = "s.backend.example";
    /** The activation reports received, oldest first. */
    public static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<>();

    private ActivationRoutes() {
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route(HOST, "/", ex -> {
            if (!ex.path.equals("/")) {
                return Reply.of(404, "text/plain", null);
            }
            REPORTS.add(new JSONObject(ex.bodyText()));
            return Reply.json("{\"code\":0}");
        });
    }
}
