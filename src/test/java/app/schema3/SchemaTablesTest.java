package app.schema3;

import static org.junit.Assert.assertEquals;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The schema3 table writers: a table they build reads back slot by slot through the FlatBuffers runtime. */
public class SchemaTablesTest {

    /** Reads slots of the root table of a finished buffer. */
    private static final class Root extends Table {
        Root(ByteBuffer bb) {
            __reset(bb.getInt(bb.position()) + bb.position(), bb);
        }

        int i(int slot) { int o = __offset(4 + 2 * slot); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
        long l(int slot) { int o = __offset(4 + 2 * slot); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
        short s(int slot) { int o = __offset(4 + 2 * slot); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
    }

    @Test
    public void eventWrittenInSizeOrderReadsBackBySlot() {
        FlatBufferBuilder writer = new FlatBufferBuilder();
        writer.finish(Event.createEvent(writer, 7, 2, 0, 1700000000999L, 1700000000000L, (short) 404, 3, 1, 999));

        Root event = new Root(writer.dataBuffer());

        assertEquals(7, event.i(0));
        assertEquals(2, event.i(1));
        assertEquals(0, event.i(2));
        assertEquals(1700000000999L, event.l(3));
        assertEquals(1700000000000L, event.l(4));
        assertEquals(404, event.s(5));
        assertEquals(999, event.i(8));
    }

    @Test
    public void intSlotsOfConfigPacketRecordAndSessionReadBackAsWritten() {
        FlatBufferBuilder writer = new FlatBufferBuilder();
        writer.finish(Config.createConfig(writer, 7000, 2, 3, 5000, 5, 6, 8, 9));
        Root config = new Root(writer.dataBuffer());
        assertEquals(7000, config.i(0));
        assertEquals(5000, config.i(3));

        writer = new FlatBufferBuilder();
        writer.finish(Packet.createPacket(writer, 1, 2, 1700000000000L, (byte) 3, 4096, 5, 6000, 7, 8, 9, 10));
        Root packet = new Root(writer.dataBuffer());
        assertEquals(4096, packet.i(4));
        assertEquals(6000, packet.i(6));

        writer = new FlatBufferBuilder();
        writer.finish(Record.createRecord(writer, 1, 3000, 8192, true));
        Root record = new Root(writer.dataBuffer());
        assertEquals(3000, record.i(1));
        assertEquals(8192, record.i(2));

        writer = new FlatBufferBuilder();
        writer.finish(Session.createSession(writer, 1, true, false, 3, 30000));
        assertEquals(30000, new Root(writer.dataBuffer()).i(4));
    }
}
