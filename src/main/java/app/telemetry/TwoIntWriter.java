/*
 * Writes a two-slot table holding two ints and returns its offset; second is added before first,
 * which does not change the slots that readers look up.
 */
package app.telemetry;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class TwoIntWriter extends FlatTableBase {

	public static int writeTwoInts(BinaryWriter builder, int first, int second) {
		builder.startTable(2);
		builder.addInt(1, second, 0);
		builder.addInt(0, first, 0);
		return builder.endTable();
	}
}
