/*
 * Stand-in for the crash upload server crash-host.example (see StandInServer): takes the reports the
 * crash uploader posts ("base64(crash.log)@base64(zip)", parameters in the base64 query value p),
 * decodes them and keeps them.
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class CrashRoutes {
    public static final String HOST = "crash-host.example";

    /** One decoded upload. */
    public static final class Report {
        /** The query parameters (sp, o, i, v, c, t, n). */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The crash.log summary sent before the '@'. */
        public String summary;
        /** The zip's entries by name (empty when the body is no zip). */
        public final Map<String, byte[]> entries = new LinkedHashMap<>();
    }

    private static final List<Report> reports = new ArrayList<>();

    private CrashRoutes() {
    }

    public static void install() {
        StandInServer.route(HOST, "/", CrashRoutes::upload);
    }

    public static List<Report> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private static Reply upload(Exchange ex) throws Exception {
        Report report = new Report();
        for (String pair : ex.query.split("&")) {
            if (pair.startsWith("p=")) {
                String params = new String(Base64.getUrlDecoder().decode(pair.substring(2)), StandardCharsets.UTF_8);
                for (String kv : params.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) {
                        report.params.put(kv.substring(0, eq), kv.substring(eq + 1));
                    }
                }
            }
        }
        String body = ex.bodyText();
        int at = body.indexOf('@');
        if (at < 0) {
            return Reply.of(400, "text/plain", "no @".getBytes(StandardCharsets.UTF_8));
        }
        report.summary = new String(Base64.getUrlDecoder().decode(body.substring(0, at)), StandardCharsets.UTF_8);
        byte[] zip = Base64.getUrlDecoder().decode(body.substring(at + 1));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                report.entries.put(entry.getName(), out.toByteArray());
            }
        }
        synchronized (reports) {
            reports.add(report);
        }
        return Reply.of(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
