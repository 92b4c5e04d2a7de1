/*
 * Serializes one 21-slot event record table with a BinaryWriter and returns the table offset from
 * endTable, to be stored in a parent vector. The int offset parameters must refer to objects
 * already written to the same builder.
 */
package app.telemetry;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class EventRecordWriter extends FlatTableBase {

	// parameters are named after the table slot they are written to; slot 1 is always 0
	public static int writeEventRecord(BinaryWriter builder, int field0, long field2, short field3, int field4, int field5, int field6, int field7, int field8, long field9, long field10, int field11, int field12, int field13, byte field14, int field15, int field16, int field17, int field18, int field19, int field20) {
		// Fields go in widest first, the 8-byte longs, then 4-byte ints and offsets, then the
		// short and the byte, so less alignment padding is needed. A value equal to the default 0
		// reads back as 0 either way, since the readers return 0 for absent fields.
		builder.startTable(21);
		builder.addLong(10, field10, 0);
		builder.addLong(9, field9, 0);
		builder.addLong(2, field2, 0);
		builder.addOffset(20, field20, 0);
		builder.addOffset(19, field19, 0);
		builder.addOffset(18, field18, 0);
		builder.addOffset(17, field17, 0);
		builder.addOffset(16, field16, 0);
		builder.addOffset(15, field15, 0);
		builder.addInt(13, field13, 0);
		builder.addOffset(12, field12, 0);
		builder.addOffset(11, field11, 0);
		builder.addOffset(8, field8, 0);
		builder.addInt(7, field7, 0);
		builder.addOffset(6, field6, 0);
		builder.addOffset(5, field5, 0);
		builder.addOffset(4, field4, 0);
		builder.addInt(1, 0, 0);
		builder.addOffset(0, field0, 0);
		builder.addShort(3, field3, 0);
		builder.addByte(14, field14, 0);
		return builder.endTable();
	}
}
