package app.buffer;

import static org.junit.Assert.assertEquals;

import app.binary.BinaryWriter;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The Odin trace record (MixedRecord) as the reporters write it through the FlatBuffers runtime and read it back. */
public class MixedRecordTest {

    @Test
    public void recordWrittenByTheReportersReadsBack() {
        BinaryWriter writer = new BinaryWriter();
        int name = writer.createString("pay_check");
        int values = MixedRecord.createIntVector(writer, new int[] {7, 42, -3});
        int extra = writer.createString("extra");
        writer.finish(MixedRecord.buildRecord(writer, name, values, 1700000000123L, extra));

        MixedRecord record = MixedRecord.fromBuffer(ByteBuffer.wrap(writer.sizedByteArray()));

        assertEquals("pay_check", record.readStringSlot4());
        assertEquals(3, record.readIntSlot6());
        assertEquals(42, record.readIntVectorItem(1));
        assertEquals(-3, record.readIntVectorItem(2));
        assertEquals(1700000000123L, record.readLongSlot8());
        assertEquals("extra", record.readStringSlot10());
    }
}
