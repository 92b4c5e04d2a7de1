/*
 * Writes a two-slot table. Slot 1 goes through addOffsetField and slot 0 through addIntField, and
 * writeRecord returns the int from endTable.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class IntPairWriter extends FlatTableBase {
  public static void addFirstValue(BinaryWriter writer, int value) {
    writer.addIntField(0, value, 0);
  }

  public static int finishTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public static void addSecondValue(BinaryWriter writer, int value) {
    writer.addOffsetField(1, value, 0);
  }

  public static int writeRecord(
      BinaryWriter writer,
      int value1,
      int value2
  ) {
    // The count of 2 covers slot indexes 0 and 1, and slot 1 is added before slot 0.
    writer.startTable(2);
    addSecondValue(writer, value2);
    addFirstValue(writer, value1);

    return finishTable(writer);
  }
}
