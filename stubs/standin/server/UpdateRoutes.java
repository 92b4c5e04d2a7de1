/*
 * Stand-in for the update servers (see StandInServer): the update host (update.example) answers
 * update checks from the builds published to it and serves their APKs; static-update.example serves
 * the prompt images.
 */
package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateRoutes {
    public static final String HOST = "update.example";
    public static final String IMAGE_HOST = "static-update.example";

    /** A build published on the update host. */
    public static final class Build {
        public final String pkg;
        public final int versionCode;
        public final int flags;
        public final String intentUri;
        public final byte[] apk;

        Build(String pkg, int versionCode, int flags, String intentUri) {
            this.pkg = pkg;
            this.versionCode = versionCode;
            this.flags = flags;
            this.intentUri = intentUri;
            this.apk = ("apk of " + pkg + " " + versionCode).getBytes(StandardCharsets.UTF_8);
        }

        public String apkPath() {
            return "/apk/" + pkg + "_" + versionCode + ".apk";
        }
    }

    private static final List<Build> builds = new ArrayList<>();

    private UpdateRoutes() {
    }

    public static void install() {
        StandInServer.route(HOST, "/neptune/v1/check", UpdateRoutes::check);
        StandInServer.route(HOST, "/apk/", ex -> {
            synchronized (builds) {
                for (Build b : builds) {
                    if (ex.path.equals(b.apkPath())) {
                        return Reply.of(200, "application/vnd.android.package-archive", b.apk);
                    }
                }
            }
            return Reply.of(404, "text/plain", null);
        });
        StandInServer.route(IMAGE_HOST, "/banner/", ex -> Reply.of(200, "image/png", png()));
    }

    /** Publishes a build; intentUri (may be null) makes it a link offer instead of an APK offer. */
    public static Build publish(String pkg, int versionCode, int flags, String intentUri) {
        Build b = new Build(pkg, versionCode, flags, intentUri);
        synchronized (builds) {
            builds.add(b);
        }
        return b;
    }

    public static void clear() {
        synchronized (builds) {
            builds.clear();
        }
    }

    /** Offers the newest published build of the package that is newer than the version sent. */
    private static Reply check(Exchange ex) throws Exception {
        JSONObject ask = new JSONObject(ex.bodyText());
        String pkg = ask.getString("pkg");
        int vc = ask.optInt("vc", 0);
        Build best = null;
        synchronized (builds) {
            for (Build b : builds) {
                if (b.pkg.equals(pkg) && b.versionCode > vc && (best == null || b.versionCode > best.versionCode)) {
                    best = b;
                }
            }
        }
        JSONArray list = new JSONArray();
        if (best != null) {
            String base = "https://" + HOST;
            list.put(new JSONObject()
                    .put("pkg", best.pkg)
                    .put("vc", best.versionCode)
                    .put("flags", best.flags)
                    .put("hash", best.pkg + "-" + best.versionCode)
                    .put("file_url", best.intentUri == null ? base + best.apkPath() : "")
                    .put("intent_uri", best.intentUri == null ? "" : best.intentUri)
                    .put("md5", md5(best.apk))
                    .put("title", "Version " + best.versionCode)
                    .put("message", "A new version is ready.")
                    .put("button", "Update")
                    .put("image", "https://" + IMAGE_HOST + "/banner/" + best.versionCode + ".png")
                    .put("ts", System.currentTimeMillis() / 1000));
        }
        return Reply.json(new JSONObject().put("code", 0).put("list", list).toString());
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                image.setRGB(x, y, 0x3366cc);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
