/*
 * Reads a finished buffer in place: fromBuffer finds the root table through its leading offset,
 * and getCount reads one int field from that table.
 */
package app.schema3;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferView extends Table {
  public static BufferView fromBuffer(ByteBuffer buffer) { return initFrom(buffer, new BufferView()); }
  public static BufferView initFrom(ByteBuffer buffer, BufferView table) {
    // Sets the caller's buffer itself to little-endian, the byte order every offset and scalar in
    // the format uses.
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer begins with the offset of its root table
    return table.initAt(buffer.getInt(buffer.position()) + buffer.position(), buffer);
  }

  public BufferView initAt(int position, ByteBuffer buffer) {
    this.bb_pos = position;
    this.bb = buffer;
    return this;
  }

  public int getCount() {
    // Vtable offset 6 is field slot 1 (4 + 2 × 1); __offset returns 0 when the field is absent, so
    // the count falls back to 0.
    int field = __offset(6);
    return field != 0 ? bb.getInt(field + bb_pos) : 0;
  }
}
