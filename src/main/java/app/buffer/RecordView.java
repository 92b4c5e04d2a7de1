/*
 * Writes a three-slot table and reads one back from a ByteBuffer. createRecord opens the table,
 * adds the long in slot 2 and the int in slot 1, sends slot 0 through addOffsetField, and closes
 * the table with endTable. getRootAsRecord locates the root table, and the three getters read
 * fields relative to tablePosition, returning 0, 0L or null when fieldOffset gives zero.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordView extends FlatTableBase {
  public static int endTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public static RecordView initRecord(ByteBuffer bb, RecordView obj) {
    // This changes the caller's buffer to little-endian. For example, position 0 holding 12 puts
    // the table at 12.
    bb.order(ByteOrder.LITTLE_ENDIAN);
    // the int at the current position is the offset of the root table
    return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
  }

  public static void addLongSlot2(BinaryWriter writer, long value) {
    writer.addLongField(2, value, 0L);
  }

  public static void addIntSlot1(BinaryWriter writer, int value) {
    writer.addIntField(1, value, 0);
  }

  public static int createRecord(BinaryWriter writer, int stringOffset, int intValue, long longValue) {
    // The long goes in before the int and the offset, and each of the three slot indexes stays
    // below the count of 3.
    writer.startTable(3);
    addLongSlot2(writer, longValue);
    addIntSlot1(writer, intValue);
    addIntSlot0(writer, stringOffset);
    return endTable(writer);
  }

  public static void addIntSlot0(BinaryWriter writer, int offset) {
    writer.addOffsetField(0, offset, 0);
  }

  public static RecordView getRootAsRecord(ByteBuffer bb) {
    return initRecord(bb, new RecordView());
  }

  public RecordView init(int i, ByteBuffer bb) {
    tablePosition = i;
    buffer = bb;
    return this;
  }

  public long getLongSlot8() {
    int i = fieldOffset(8);
    return i != 0 ? buffer.getLong(tablePosition + i) : 0L;
  }

  public int getIntSlot4() {
    int i = fieldOffset(4);
    return i != 0 ? buffer.getInt(tablePosition + i) : 0;
  }

  public String getStringSlot6() {
    int i = fieldOffset(6);
    // Zero gives null. Otherwise readString receives the field's absolute position, the offset
    // plus tablePosition.
    return i != 0 ? readString(i + tablePosition) : null;
  }
}
