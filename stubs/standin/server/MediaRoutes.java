/*
 * Stand-in server (see StandInServer): the media the app downloads from app.example under /media/. A path ending in
 * .m3u8 gets a playlist of three segments named after it (relative URIs, 4 s each); .ts a segment whose bytes name
 * its path; .png a small solid image whose width is the number in the file name (or 8).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class MediaRoutes {
    private MediaRoutes() {
    }

    public static void install() {
        StandInServer.route("app.example", "/media/", ex -> {
            String path = ex.path;
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".m3u8")) {
                String base = name.substring(0, name.length() - 5);
                StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n");
                for (int i = 0; i < 3; i++) sb.append("#EXTINF:4.0,\n").append(base).append('_').append(i).append(".ts\n");
                sb.append("#EXT-X-ENDLIST\n");
                return Reply.of(200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (name.endsWith(".ts")) return Reply.of(200, "video/mp2t", path.getBytes(StandardCharsets.UTF_8));
            if (name.endsWith(".png")) {
                Matcher m = Pattern.compile("(\\d+)").matcher(name);
                int width = m.find() ? Integer.parseInt(m.group(1)) : 8;
                return Reply.of(200, "image/png", png(width, 4));
            }
            return Reply.of(404, "text/plain", new byte[0]);
        });
    }

    /** A solid red RGB PNG of the given size. */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) { raw.write(0xE0); raw.write(0x20); raw.write(0x20); }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[raw.size() + 64];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[]{(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, len);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
