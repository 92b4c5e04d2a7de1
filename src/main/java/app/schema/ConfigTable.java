/*
 * Reads a configuration table from a buffer. fromBuffer sets little-endian order and follows the
 * root offset, then each getter asks fieldOffset for its field and returns 0 or null when that
 * field is absent. Field offset 8 holds a vector of references to ConfigEntry tables, read by
 * index.
 */
package app.schema;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.flatbuf.FlatTableBase;

public final class ConfigTable extends FlatTableBase {
	public static ConfigTable initFromBuffer(ByteBuffer buffer, ConfigTable table) {
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// The root offset counts from the buffer's current position: position 8 holding 12 places
		// the table at 20.
		return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
	}

	public static ConfigTable fromBuffer(ByteBuffer buffer) {
		return initFromBuffer(buffer, new ConfigTable());
	}

	public ConfigEntry readEntry(ConfigEntry entry, int position) {
		int offset = fieldOffset(8);
		// Each element is a 4-byte reference, so position 3 reads at vectorStart plus 12. The
		// passed entry is re-initialized and returned, so one object can be reused across
		// positions.
		return offset != 0 ? entry.init(indirect(vectorStart(offset) + position * 4), bb) : null;
	}

	public ConfigTable init(int position, ByteBuffer buffer) {
		pos = position;
		bb = buffer;
		return this;
	}

	public int getVersion() {
		int offset = fieldOffset(12);
		return offset == 0 ? 0 : bb.getInt(offset + pos);
	}

	public String getName() {
		int offset = fieldOffset(4);
		return offset != 0 ? readString(offset + pos) : null;
	}

	public int getCode() {
		int offset = fieldOffset(8);
		// This reads the same field as readEntry, so it gives the number of positions getEntry can
		// read.
		return offset == 0 ? 0 : vectorLength(offset);
	}

	public short getFlags() {
		int offset = fieldOffset(6);
		return offset == 0 ? (short)0 : bb.getShort(offset + pos);
	}

	public ConfigEntry getEntry(int position) {
		return readEntry(new ConfigEntry(), position);
	}

	public String getLabel() {
		int offset = fieldOffset(10);
		return offset != 0 ? readString(offset + pos) : null;
	}
}
