/*
 * Writes a one-slot table holding a single int and returns its offset.
 */
package app.telemetry;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class IntTableWriter extends FlatTableBase {

	public static int writeIntTable(BinaryWriter builder, int value) {
		builder.startTable(1);
		builder.addInt(0, value, 0);
		return builder.endTable();
	}
}
