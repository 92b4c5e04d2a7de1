/*
 * Finds the root table in a ByteBuffer and reads one int field, getVersion, relative to that
 * table.
 */
package app.buffer;

import binary.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class HeaderView extends FlatTableBase {
  public static HeaderView getRootAsHeader(ByteBuffer bb) {
    return initHeader(bb, new HeaderView());
  }

  public static HeaderView initHeader(ByteBuffer bb, HeaderView obj) {
    // The caller's buffer is switched to little-endian before the offset is read. For example,
    // position 0 holding 16 puts the table at 16.
    bb.order(ByteOrder.LITTLE_ENDIAN);
    // the int at the current position is the offset of the root table
    return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
  }

  public HeaderView init(int i, ByteBuffer bb) {
    tablePosition = i;
    buffer = bb;
    return this;
  }

  public int getVersion() {
    int i = fieldOffset(6);
    return i != 0 ? buffer.getInt(tablePosition + i) : 0;
  }
}
