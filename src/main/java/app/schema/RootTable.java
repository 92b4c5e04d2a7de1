/*
 * Reads a root table from a buffer in the same way as ConfigTable. fromBuffer sets little-endian
 * order and jumps by the 32-bit root offset at the current position, and getTitle returns null
 * when its field is absent. initTable must run before getTitle.
 */
package app.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import flatbuf.FlatTableBase;

public final class RootTable extends FlatTableBase {
	public static RootTable fromBuffer(ByteBuffer buffer) {
		return initFromBuffer(buffer, new RootTable());
	}

	public static RootTable initFromBuffer(ByteBuffer buffer, RootTable table) {
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return table.initTable(buffer.getInt(buffer.position()) + buffer.position(), buffer);
	}

	public RootTable initTable(int position, ByteBuffer buffer) {
		bbPos = position;
		bb = buffer;
		return this;
	}

	public String getTitle() {
		int offset = fieldOffset(4);
		return offset != 0 ? readString(offset + bbPos) : null;
	}
}
