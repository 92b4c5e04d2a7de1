/*
 * Builds and reads one binary table through BinaryWriter and FlatTableBase. writeRecord opens a
 * two-slot table, adds a long in slot 0 and an int in slot 1, and returns the int that endTable
 * gives back. On the read side, getRootAsEntry locates the root table in a ByteBuffer, and the
 * getters read fields relative to that table's position.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EntryView extends FlatTableBase {
  public static void addLongSlot0(BinaryWriter writer, long value) {
    writer.addLongField(0, value, 0L);
  }

  public static void addIntSlot1(BinaryWriter writer, int value) {
    writer.addIntField(1, value, 0);
  }

  public static int finishTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public static EntryView initEntry(ByteBuffer bb, EntryView obj) {
    // This sets little-endian order on the caller's own buffer, and the order stays set after the
    // call. For example, position 8 holding the int 40 puts the table at 48.
    bb.order(ByteOrder.LITTLE_ENDIAN);
    // the int at the current position is the offset of the root table
    return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
  }

  public static int writeRecord(BinaryWriter writer, long value1, int value2) {
    writer.startTable(2);

    addLongSlot0(writer, value1);
    addIntSlot1(writer, value2);

    return finishTable(writer);
  }

  public static EntryView getRootAsEntry(ByteBuffer bb) {
    return initEntry(bb, new EntryView());
  }

  public EntryView init(int i, ByteBuffer bb) {
    tablePosition = i;
    buffer = bb;
    return this;
  }

  public long getLongSlot4() {
    int i = fieldOffset(4);
    // When fieldOffset returns zero, the method returns 0L without reading the buffer. Otherwise
    // the long is read that many bytes past tablePosition.
    return i != 0 ? buffer.getLong(tablePosition + i) : 0L;
  }

  public String getStringSlot6() {
    int i = fieldOffset(6);
    // A zero from fieldOffset gives null. Otherwise readString receives the absolute position,
    // tablePosition plus the offset.
    return i != 0 ? readString(tablePosition + i) : null;
  }
}
