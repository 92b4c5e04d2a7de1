package app.codec;

import static org.junit.Assert.assertEquals;

import app.buffer.BinaryWriter;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

import org.junit.Test;

/** PacketWriter builds a four-slot table of offsets through app.buffer's BinaryWriter; each slot leads to its value. */
public class PacketWriterTest {

    private static final class Root extends Table {
        Root(ByteBuffer bb) {
            __reset(bb.getInt(bb.position()) + bb.position(), bb);
        }

        String string(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 ? __string(o + bb_pos) : null;
        }
    }

    @Test
    public void packetSlotsPointAtTheirStrings() {
        BinaryWriter writer = new BinaryWriter(64);
        int a = writer.writeString("zero");
        int b = writer.writeString("one");
        int c = writer.writeString("two");
        int d = writer.writeString("three");
        writer.finish(PacketWriter.writeAndRead(writer, a, b, c, d));

        Root packet = new Root(writer.getBuffer());

        assertEquals("zero", packet.string(0));
        assertEquals("one", packet.string(1));
        assertEquals("two", packet.string(2));
        assertEquals("three", packet.string(3));
    }
}
