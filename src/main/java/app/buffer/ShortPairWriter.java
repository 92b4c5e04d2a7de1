/*
 * Writes a two-slot table in which both slots go through addOffsetField, slot 1 before slot 0, and
 * returns the int from endTable.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class ShortPairWriter extends FlatTableBase {
  public static void addFirstValue(BinaryWriter writer, int value) {
    writer.addOffsetField(0, value, 0);
  }

  public static int finishTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public static void addSecondValue(BinaryWriter writer, int value) {
    writer.addOffsetField(1, value, 0);
  }

  public static int writeRecord(
      BinaryWriter writer,
      int first,
      int second
  ) {
    // The count of 2 covers slot indexes 0 and 1.
    writer.startTable(2);
    addSecondValue(writer, second);
    addFirstValue(writer, first);

    return finishTable(writer);
  }
}
