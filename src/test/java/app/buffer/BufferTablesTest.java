package app.buffer;

import static org.junit.Assert.assertEquals;

import app.flatbuf.BinaryWriter;
import app.flatbuf.TableAccess;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** The builder-side tables of this folder (ByteTable, IntTable, SingleIntTable) written and read back through the FlatBuffers runtime. */
public class BufferTablesTest {

    private static int at(ByteBuffer bb, int table, int slot) {
        return table + TableAccess.offset(bb, table, 4 + 2 * slot);
    }

    @Test
    public void tablesWrittenByTheirCreateCallsReadBack() {
        BinaryWriter writer = new BinaryWriter();
        writer.finish(ByteTable.createByteRecord(writer, (byte) 1, (byte) 2, 300, (byte) 3, 400));
        ByteBuffer bb = ByteBuffer.wrap(writer.sizedByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int root = bb.getInt(0);
        assertEquals(1, bb.get(at(bb, root, 0)));
        assertEquals(2, bb.get(at(bb, root, 1)));
        assertEquals(300, bb.getInt(at(bb, root, 2)));
        assertEquals(3, bb.get(at(bb, root, 3)));
        assertEquals(400, bb.getInt(at(bb, root, 4)));

        writer = new BinaryWriter();
        int single = SingleIntTable.createSingleRecord(writer, 7);
        int simple = IntTable.createSimple(writer, 5, 9);
        writer.finish(IntTable.createIntVector(writer, new int[] {single, simple}));
        bb = ByteBuffer.wrap(writer.sizedByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int vector = bb.getInt(0);
        assertEquals(2, bb.getInt(vector));
        int first = TableAccess.indirect(bb, vector + 4);
        int second = TableAccess.indirect(bb, vector + 8);
        assertEquals(7, bb.getInt(at(bb, first, 0)));
        assertEquals(5, bb.getInt(at(bb, second, 0)));
        assertEquals(9, bb.getInt(at(bb, second, 1)));
    }
}
