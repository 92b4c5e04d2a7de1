/*
 * Read-only view of a key/value pair of strings inside a table buffer. init sets the buffer and
 * the table position, and each getter returns null when fieldOffset reports its field absent.
 */
package app.schema;

import java.nio.ByteBuffer;

import app.flatbuf.FlatTableBase;

public final class ConfigEntry extends FlatTableBase {
	public String getKey() {
		int offset = fieldOffset(4);
		return offset != 0 ? readString(offset + pos) : null;
	}

	public String getValue() {
		int offset = fieldOffset(6);
		return offset != 0 ? readString(offset + pos) : null;
	}

	public ConfigEntry init(int pos, ByteBuffer byteBuffer) {
		this.pos = pos;
		bb = byteBuffer;
		return this;
	}
}
