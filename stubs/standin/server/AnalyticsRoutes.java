/*
 * Stand-in for the Alex analytics servers (s.backend.example event uploads, sbiz.backend.example "simplify"
 * channel uploads), the cloud-config sync (s.backend.example/v1/cloud/sync) and the keyword server
 * (s.backend.example/v1/keywords). Uploads are decoded as the app encodes them and kept; the cloud config (values,
 * files, experiments) and the keyword list serve what a test put into them.
 */
package standin.server;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsRoutes {
    /** Decoded Alex events (pb/ab channels), oldest first: en, mn, et, nt, vc, vn, ci and ev (the bundle JSON). */
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    /** Decoded simplify uploads: the channel name under "channel", the JSON body under "body". */
    private static final List<JSONObject> SIMPLIFY = new ArrayList<>();
    /** What the cloud-config sync serves: top-level values and config files (name -> key -> value). */
    private static final Map<String, String> VALUES = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> FILES = new LinkedHashMap<>();
    /** Experiments served with it (fid -> the values it serves on its keys), each begun (flags 1) for an hour. */
    private static final Map<String, Map<String, String>> EXPERIMENTS = new LinkedHashMap<>();
    /** The keyword list served, and the decoded keyword requests (JSON), oldest first. */
    private static final Map<String, String> KEYWORDS = new LinkedHashMap<>();
    private static final List<JSONObject> KEYWORD_REQUESTS = new ArrayList<>();

    private AnalyticsRoutes() {
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route("s.backend.example", "/phoenix/events/put/", AnalyticsRoutes::events);
        StandInServer.route("sbiz.backend.example", "/v1/simple/", AnalyticsRoutes::simplify);
        StandInServer.route("s.backend.example", "/v1/cloud/sync", ex -> Reply.json(syncAnswer()));
        StandInServer.route("s.backend.example", "/v1/keywords", AnalyticsRoutes::keywords);
    }

    public static synchronized void serveKeywords(Map<String, String> keywords) {
        KEYWORDS.clear();
        KEYWORDS.putAll(keywords);
    }

    public static synchronized List<JSONObject> keywordRequests() {
        return new ArrayList<>(KEYWORD_REQUESTS);
    }

    /** CRC32 of the served list as "k=v\n" lines, the value the app keeps to tell a changed list. */
    public static synchronized int keywordsCrc() {
        CRC32 crc = new CRC32();
        for (Map.Entry<String, String> e : KEYWORDS.entrySet()) {
            crc.update((e.getKey() + "=" + e.getValue() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return (int) crc.getValue();
    }

    /**
     * Body framed as events' (type byte, length, CRC32, raw deflate then XOR 0x7F) around the JSON that
     * app.keyword.net.KeywordRequestSource writes. Answers the FlatBuffer KeywordParser reads (0 token, 1 crc32,
     * 2 keywords as key/value tables, 3 text), deflated, XORed and framed the same way.
     */
    private static Reply keywords(Exchange ex) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.body));
        byte type = in.readByte();
        byte[] payload = new byte[in.readInt()];
        in.readInt();
        in.readFully(payload);
        JSONObject request = new JSONObject(new String(inflate(xor(payload, (byte) 0x7F)), StandardCharsets.UTF_8));
        FlatBufferBuilder builder = new FlatBufferBuilder(256);
        int crc;
        int[] pairs;
        synchronized (AnalyticsRoutes.class) {
            KEYWORD_REQUESTS.add(request);
            crc = keywordsCrc();
            pairs = new int[KEYWORDS.size()];
            int i = 0;
            for (Map.Entry<String, String> e : KEYWORDS.entrySet()) {
                int key = builder.createString(e.getKey());
                int value = builder.createString(e.getValue());
                builder.startTable(2);
                builder.addOffset(1, value, 0);
                builder.addOffset(0, key, 0);
                pairs[i++] = builder.endTable();
            }
        }
        int list = builder.createVectorOfTables(pairs);
        int token = builder.createString("kw-token-" + request.optString("client_id"));
        int text = builder.createString("keywords " + pairs.length);
        builder.startTable(4);
        builder.addOffset(3, text, 0);
        builder.addOffset(2, list, 0);
        builder.addInt(1, crc, 0);
        builder.addOffset(0, token, 0);
        builder.finish(builder.endTable());
        byte[] answer = xor(deflate(builder.sizedByteArray()), (byte) 0x7F);
        CRC32 check = new CRC32();
        check.update(answer);
        ByteBuffer framed = ByteBuffer.allocate(9 + answer.length);
        framed.put(type).putInt(answer.length).putInt((int) check.getValue()).put(answer);
        return Reply.of(200, "application/octet-stream", framed.array());
    }

    public static synchronized List<JSONObject> events() {
        return new ArrayList<>(EVENTS);
    }

    public static synchronized List<JSONObject> simplifyUploads() {
        return new ArrayList<>(SIMPLIFY);
    }

    public static synchronized void serveValue(String key, String value) {
        VALUES.put(key, value);
    }

    public static synchronized void serveFile(String name, Map<String, String> entries) {
        FILES.put(name, new LinkedHashMap<>(entries));
    }

    /** Serves experiment fid over the keys of values, with those values; null values stop serving it. */
    public static synchronized void serveExperiment(String fid, Map<String, String> values) {
        if (values == null) {
            EXPERIMENTS.remove(fid);
        } else {
            EXPERIMENTS.put(fid, new LinkedHashMap<>(values));
        }
    }

    private static synchronized String syncAnswer() throws Exception {
        JSONObject files = new JSONObject();
        for (Map.Entry<String, Map<String, String>> file : FILES.entrySet()) {
            files.put(file.getKey(), new JSONObject(file.getValue()));
        }
        JSONObject values = new JSONObject(VALUES);
        JSONArray experiments = new JSONArray();
        for (Map.Entry<String, Map<String, String>> e : EXPERIMENTS.entrySet()) {
            for (Map.Entry<String, String> v : e.getValue().entrySet()) {
                values.put(v.getKey(), v.getValue());
            }
            experiments.put(new JSONObject().put("fid", e.getKey()).put("lid", e.getKey() + "-l").put("vid", e.getKey() + "-v")
                    .put("et", System.currentTimeMillis() + 3_600_000L).put("cfg", new JSONArray(e.getValue().keySet())).put("flags", 1));
        }
        return new JSONObject().put("values", values).put("files", files).put("experiments", experiments).toString();
    }

    /**
     * Body: type byte, payload length, CRC32 of the payload, payload = raw deflate then XOR with the flag
     * byte 0x7F; inside, the batch FlatBuffer that analytics2.AnalyticsRequest writes. Answers the status the
     * app's StatusParser reads: same type byte, length, CRC, raw-deflated and XORed FlatBuffer (as the app's XorInputStream reads it) whose slot 1 holds the count of
     * events not taken (0 = all taken).
     */
    private static Reply events(Exchange ex) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.body));
        byte type = in.readByte();
        int length = in.readInt();
        in.readInt();
        byte[] payload = new byte[length];
        in.readFully(payload);
        byte[] batch = inflate(xor(payload, (byte) 0x7F));
        ByteBuffer bb = ByteBuffer.wrap(batch).order(ByteOrder.LITTLE_ENDIAN);
        View root = new View(bb.getInt(0), bb);
        int rejected = 0;
        int eventsField = root.field(4);
        int count = eventsField == 0 ? 0 : root.vectorLength(eventsField);
        for (int i = 0; i < count; i++) {
            View event = new View(root.indirectAt(root.vectorStart(eventsField) + i * 4), bb);
            try {
                JSONObject decoded = new JSONObject()
                        .put("token", root.string(0))
                        .put("channel", root.intAt(1))
                        .put("en", event.intAt(0))
                        .put("mn", event.string(1))
                        .put("et", event.longAt(2))
                        .put("nt", event.intAt(3))
                        .put("vc", event.intAt(4))
                        .put("vn", event.string(5))
                        .put("ci", event.string(6))
                        .put("ev", new JSONObject(new String(inflate(Base64.getDecoder().decode(event.string(7))), StandardCharsets.UTF_8)));
                synchronized (AnalyticsRoutes.class) {
                    EVENTS.add(decoded);
                }
            } catch (Exception e) {
                rejected++;
            }
        }
        FlatBufferBuilder builder = new FlatBufferBuilder(64);
        builder.startTable(2);
        builder.addInt(1, rejected, -1);
        builder.finish(builder.endTable());
        byte[] status = xor(deflate(builder.sizedByteArray()), (byte) 0x7F);
        CRC32 crc = new CRC32();
        crc.update(status);
        ByteBuffer answer = ByteBuffer.allocate(9 + status.length);
        answer.put(type).putInt(status.length).putInt((int) crc.getValue()).put(status);
        return Reply.of(200, "application/octet-stream", answer.array());
    }

    /** Body: raw deflate then XOR 0x7F of a JSON object; the channel is the last path segment. */
    private static Reply simplify(Exchange ex) throws Exception {
        String channel = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JSONObject body = new JSONObject(new String(inflate(xor(ex.body, (byte) 0x7F)), StandardCharsets.UTF_8));
        synchronized (AnalyticsRoutes.class) {
            SIMPLIFY.add(new JSONObject().put("channel", channel).put("body", body));
        }
        return Reply.json("{}");
    }

    static byte[] xor(byte[] data, byte key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key);
        }
        return out;
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(9, true);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /** A FlatBuffers table read through flatbuffers-java. */
    private static final class View extends Table {
        View(int pos, ByteBuffer bb) {
            __reset(pos, bb);
        }

        int field(int slot) {
            return __offset(4 + slot * 2);
        }

        String string(int slot) {
            int o = field(slot);
            return o == 0 ? null : __string(bb_pos + o);
        }

        int intAt(int slot) {
            int o = field(slot);
            return o == 0 ? 0 : bb.getInt(bb_pos + o);
        }

        long longAt(int slot) {
            int o = field(slot);
            return o == 0 ? 0L : bb.getLong(bb_pos + o);
        }

        int vectorLength(int offset) {
            return __vector_len(offset);
        }

        int vectorStart(int offset) {
            return __vector(offset);
        }

        int indirectAt(int position) {
            return __indirect(position);
        }
    }
}
