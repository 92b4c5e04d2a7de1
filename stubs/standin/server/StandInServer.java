/*
 * Stand-in for the app's servers (account.example, iap-api.example, the Alex/Odin upload hosts, push, crash,
 * update and web-page hosts; the list is stubs/standin/hosts): one local server on ports 80 (http) and 443
 * (https) of a 127.x.y.z address chosen per run. The test JVM resolves those names through the hosts file
 * pom.xml gives it (-Djdk.net.hosts.file) and trusts the stand-in certificate (-Djavax.net.ssl.trustStore);
 * stubs/standin/make.sh makes both. Each area registers its routes (stubs/standin/server/<Area>Routes.java);
 * every request is kept, per host, and a path no route takes answers 404.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final Map<String, Map<String, Route>> ROUTES = new LinkedHashMap<>();
    private static StandInServer instance;

    private final Map<String, List<Exchange>> received = new LinkedHashMap<>();
    private HttpServer http;
    private HttpsServer https;
    /** The address the stand-in names resolve to in this run. */
    public String address;

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            StandInServer s = new StandInServer();
            try {
                s.bind();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance = s;
        }
        return instance;
    }

    /** Registers (or replaces) the route for requests to host whose path starts with pathPrefix; the longest prefix wins. */
    public static void route(String host, String pathPrefix, Route r) {
        synchronized (ROUTES) {
            ROUTES.computeIfAbsent(host.toLowerCase(Locale.ROOT), h -> new LinkedHashMap<>()).put(pathPrefix, r);
        }
    }

    /** Requests received for host so far, oldest first (routed or not). */
    public List<Exchange> received(String host) {
        synchronized (received) {
            List<Exchange> list = received.get(host.toLowerCase(Locale.ROOT));
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private void bind() throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        String keystore = System.getProperty("standin.keystore");
        if (hostsFile == null || keystore == null) {
            throw new IllegalStateException("run with -Djdk.net.hosts.file and -Dstandin.keystore (see pom.xml)");
        }
        Path hosts = Paths.get(hostsFile);
        String addr = serverAddress(Files.readAllLines(hosts));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            try {
                InetAddress ia = InetAddress.getByAddress(addressBytes(addr));
                http = HttpServer.create(new InetSocketAddress(ia, 80), 0);
                https = HttpsServer.create(new InetSocketAddress(ia, 443), 0);
                break;
            } catch (BindException e) {
                if (http != null) http.stop(0);
                http = null;
                if (attempt == 20) throw e;
                // Another run holds this address: take another and point the names at it.
                String next = "127." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254));
                List<String> lines = new ArrayList<>();
                for (String line : Files.readAllLines(hosts)) {
                    lines.add(line.startsWith(addr + " ") ? next + line.substring(addr.length()) : line);
                }
                Files.write(hosts, lines, StandardCharsets.UTF_8);
                addr = next;
            }
        }
        address = addr;
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        https.createContext("/", this::serve);
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
    }

    /** The address of the hosts file's first line that is not the localhost line. */
    private static String serverAddress(List<String> lines) {
        for (String line : lines) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length > 1 && !line.trim().startsWith("#") && !parts[1].equals("localhost")) return parts[0];
        }
        throw new IllegalStateException("no stand-in names in the hosts file");
    }

    private static byte[] addressBytes(String addr) {
        String[] p = addr.split("\\.");
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) b[i] = (byte) Integer.parseInt(p[i]);
        return b;
    }

    private void serve(HttpExchange he) throws IOException {
        try {
            String host = he.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase(Locale.ROOT);
            if (host.contains(":")) host = host.substring(0, host.indexOf(':'));
            byte[] body;
            try (InputStream in = he.getRequestBody()) {
                body = in.readAllBytes();
            }
            Exchange ex = new Exchange(host, he.getRequestMethod(), he.getRequestURI().getRawPath(),
                    he.getRequestURI().getRawQuery(), he.getRequestHeaders(), body);
            synchronized (received) {
                received.computeIfAbsent(host, h -> new ArrayList<>()).add(ex);
            }
            Route route = find(host, ex.path);
            Reply reply;
            try {
                reply = route == null ? null : route.handle(ex);
            } catch (Exception e) {
                reply = Reply.of(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            if (reply == null) reply = Reply.of(404, "text/plain", "no stand-in route".getBytes(StandardCharsets.UTF_8));
            if (reply.contentType != null) he.getResponseHeaders().set("Content-Type", reply.contentType);
            for (java.util.Map.Entry<String, String> h : reply.headers.entrySet()) he.getResponseHeaders().add(h.getKey(), h.getValue());
            he.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = he.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            he.close();
        }
    }

    private static Route find(String host, String path) {
        synchronized (ROUTES) {
            Map<String, Route> routes = ROUTES.get(host);
            if (routes == null) return null;
            String best = null;
            for (String prefix : routes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            }
            return best == null ? null : routes.get(best);
        }
    }
}
