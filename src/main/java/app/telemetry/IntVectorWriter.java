/*
 * Builder helpers for int vectors and a 28-slot config table. The three vector methods are
 * identical: each reserves a vector of 4-byte, 4-aligned elements and returns its offset for use
 * in an offset field, such as those passed to writeConfigTable.
 */
package app.telemetry;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class IntVectorWriter extends FlatTableBase {

	public static int createIntVector(BinaryWriter builder, int[] values) {
		builder.startVector(4, values.length, 4);
		int i = (values.length - 1);
		// The builder fills its buffer from the end, so elements are pushed last to first: for {1,
		// 2, 3} the pushes are 3, 2, 1 and the vector reads back as 1, 2, 3. An empty array gives
		// a zero-length vector.
		while (i >= 0) {
			builder.putInt(values[i]);
			i--;
		}
		return builder.endVector();
	}

	public static int createLongVector(BinaryWriter builder, int[] values) {
		builder.startVector(4, values.length, 4);
		int i = (values.length - 1);
		// Same reversed fill as createIntVector.
		while (i >= 0) {
			builder.putInt(values[i]);
			i--;
		}
		return builder.endVector();
	}

	// parameters are named after the table slot they are written to; slot 1 is always 0
	public static int writeConfigTable(BinaryWriter builder, int field0, long field2, short field3, int field4, int field5, int field6, int field7, int field8, int field9, long field10, long field11, int field12, int field13, int field14, int field15, int field16, int field17, int field18, int field19, int field20, int field21, int field22, byte field23, int field24, int field25, int field26, int field27) {
		// Widest fields go in first: the longs in slots 2, 10 and 11, then ints and offsets, then
		// the short in slot 3 and the byte in slot 23. Offset slots 8, 14 and 17 must point at
		// objects already in this builder.
		builder.startTable(28);
		builder.addLong(11, field11, 0);
		builder.addLong(10, field10, 0);
		builder.addLong(2, field2, 0);
		builder.addInt(27, field27, 0);
		builder.addInt(26, field26, 0);
		builder.addInt(25, field25, 0);
		builder.addInt(24, field24, 0);
		builder.addInt(22, field22, 0);
		builder.addInt(21, field21, 0);
		builder.addInt(20, field20, 0);
		builder.addInt(19, field19, 0);
		builder.addInt(18, field18, 0);
		builder.addOffset(17, field17, 0);
		builder.addInt(16, field16, 0);
		builder.addInt(15, field15, 0);
		builder.addOffset(14, field14, 0);
		builder.addInt(13, field13, 0);
		builder.addInt(12, field12, 0);
		builder.addInt(9, field9, 0);
		builder.addOffset(8, field8, 0);
		builder.addInt(7, field7, 0);
		builder.addInt(6, field6, 0);
		builder.addInt(5, field5, 0);
		builder.addInt(4, field4, 0);
		builder.addInt(1, 0, 0);
		builder.addInt(0, field0, 0);
		builder.addShort(3, field3, 0);
		builder.addByte(23, field23, 0);
		return builder.endTable();
	}

	public static int createIntArray(BinaryWriter builder, int[] values) {
		builder.startVector(4, values.length, 4);
		int i = (values.length - 1);
		while (i >= 0) {
			builder.putInt(values[i]);
			i--;
		}
		return builder.endVector();
	}
}
