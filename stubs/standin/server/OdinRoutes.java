/*
 * Stand-in for Odin's user/device server (suser.backend.example): the device (v4/ds/w, v4/dd/w) and
 * user (v4/u/w) upload URLs OdinInitConfig names. An upload is a FlatBuffers table: slot 0 the
 * request key, slot 1+i the part of the collector's timed task i. The stand-in keeps each upload
 * with its key and, for the device's changing data (dd), the log lines and timed records of its
 * first part (slot 0 records, slot 1 log lines); it answers code 0, or 400 when the body has no key.
 */
package standin.server;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OdinRoutes {
    /** One accepted upload. */
    public static final class Upload {
        public final String path;
        public final String key;
        /** The log lines' texts (dd uploads). */
        public final List<String> logLines = new ArrayList<>();
        /** The timed records' tags (dd uploads). */
        public final List<String> recordTags = new ArrayList<>();

        Upload(String path, String key) {
            this.path = path;
            this.key = key;
        }
    }

    /** Every upload the stand-in accepted, oldest first. */
    public static final List<Upload> UPLOADS = new CopyOnWriteArrayList<>();

    private OdinRoutes() {
    }

    /** A table of the upload, read by slot. */
    private static final class Node extends Table {
        Node(ByteBuffer bb, int pos) {
            __reset(pos, bb);
        }

        private int field(int slot) {
            return __offset(4 + 2 * slot);
        }

        String string(int slot) {
            int o = field(slot);
            return o == 0 ? null : __string(bb_pos + o);
        }

        Node table(int slot) {
            int o = field(slot);
            return o == 0 ? null : new Node(bb, __indirect(bb_pos + o));
        }

        List<Node> tables(int slot) {
            List<Node> out = new ArrayList<>();
            int o = field(slot);
            if (o != 0) {
                int start = __vector(o);
                for (int i = 0; i < __vector_len(o); i++) {
                    out.add(new Node(bb, __indirect(start + i * 4)));
                }
            }
            return out;
        }
    }

    public static void install() {
        StandInServer.start();
        StandInServer.route("suser.backend.example", "/v4/", ex -> {
            String key = null;
            Node root = null;
            if (ex.body.length >= 8) {
                try {
                    ByteBuffer bb = ByteBuffer.wrap(ex.body).order(ByteOrder.LITTLE_ENDIAN);
                    root = new Node(bb, bb.getInt(0));
                    key = root.string(0);
                } catch (RuntimeException e) {
                    key = null;
                }
            }
            if (key == null) {
                return Reply.of(400, "application/json", "{\"code\":400}".getBytes());
            }
            Upload upload = new Upload(ex.path, key);
            Node part = ex.path.startsWith("/v4/dd/") ? root.table(1) : null;
            if (part != null) {
                for (Node record : part.tables(0)) {
                    upload.recordTags.add(record.string(0));
                }
                for (Node line : part.tables(1)) {
                    upload.logLines.add(line.string(1));
                }
            }
            UPLOADS.add(upload);
            return Reply.json("{\"code\":0}");
        });
    }
}
