/*
 * Stand-in for the cloud-config server's activation check (s.backend.example/v1/cloud/check): takes the
 * device-info request app.telemetry.DeviceInfoProvider writes (type byte 7, length, CRC32, raw deflate XORed
 * with 0x7F around a FlatBuffer record: slot 6 package, slot 19 model) and answers what app.telemetry.AuthParser
 * reads: two leading bytes, then the same framing around a FlatBuffer table (0 name, 1 flags, 2 entries as
 * key/value tables, 3 label, 4 version) whose entry "auth_flag" is "1" for a package marked activated, else "0".
 */
package standin.server;

import static standin.server.AnalyticsRoutes.deflate;
import static standin.server.AnalyticsRoutes.inflate;
import static standin.server.AnalyticsRoutes.xor;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

public final class CloudRoutes {
    private static final Set<String> ACTIVATED = new HashSet<>();
    /** Decoded checks, oldest first: type, package and model. */
    private static final List<Map<String, String>> CHECKS = new ArrayList<>();

    private CloudRoutes() {
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route("s.backend.example", "/v1/cloud/check", CloudRoutes::check);
    }

    public static synchronized void activate(String pkg) {
        ACTIVATED.add(pkg);
    }

    public static synchronized List<Map<String, String>> checks() {
        return new ArrayList<>(CHECKS);
    }

    private static Reply check(Exchange ex) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.body));
        byte type = in.readByte();
        byte[] payload = new byte[in.readInt()];
        in.readInt();
        in.readFully(payload);
        ByteBuffer record = ByteBuffer.wrap(inflate(xor(payload, (byte) 0x7F))).order(ByteOrder.LITTLE_ENDIAN);
        Fields fields = new Fields(record.getInt(record.position()) + record.position(), record);
        Map<String, String> seen = new LinkedHashMap<>();
        seen.put("type", String.valueOf(type));
        seen.put("package", fields.string(6));
        seen.put("model", fields.string(19));
        boolean activated;
        synchronized (CloudRoutes.class) {
            CHECKS.add(seen);
            activated = ACTIVATED.contains(seen.get("package"));
        }
        FlatBufferBuilder builder = new FlatBufferBuilder(128);
        int key = builder.createString("auth_flag");
        int value = builder.createString(activated ? "1" : "0");
        builder.startTable(2);
        builder.addOffset(1, value, 0);
        builder.addOffset(0, key, 0);
        int entries = builder.createVectorOfTables(new int[]{builder.endTable()});
        int name = builder.createString("auth");
        builder.startTable(5);
        builder.addInt(4, 1, 0);
        builder.addOffset(2, entries, 0);
        builder.addShort(1, (short) 0, 0);
        builder.addOffset(0, name, 0);
        builder.finish(builder.endTable());
        byte[] answer = xor(deflate(builder.sizedByteArray()), (byte) 0x7F);
        CRC32 crc = new CRC32();
        crc.update(answer);
        ByteBuffer framed = ByteBuffer.allocate(2 + 9 + answer.length);
        framed.putShort((short) 0).put(type).putInt(answer.length).putInt((int) crc.getValue()).put(answer);
        return Reply.of(200, "application/octet-stream", framed.array());
    }

    private static final class Fields extends Table {
        Fields(int position, ByteBuffer buffer) {
            __reset(position, buffer);
        }

        String string(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? null : __string(bb_pos + o);
        }
    }
}
