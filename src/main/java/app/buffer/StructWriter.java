/*
 * Writes a five-slot table with long values in slots 0, 2, 3 and 4 and a short in slot 1.
 * writeRecord opens, fills and closes the table and returns the int from endTable.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class StructWriter extends FlatTableBase {
  public static void writeId(BinaryWriter writer, long value) {
    writer.addLongField(0, value, 0L);
  }

  public static void writeTime(BinaryWriter writer, long value) {
    writer.addLongField(3, value, 0L);
  }

  public static void writeDuration(BinaryWriter writer, long value) {
    writer.addLongField(4, value, 0L);
  }

  public static int finishStruct(BinaryWriter writer) {
    return writer.endTable();
  }

  public static int writeRecord(
      BinaryWriter writer,
      long id,
      short flags,
      long count,
      long time,
      long duration
  ) {
    // Slots are filled in the order 4, 3, 2, 0, so every long goes in before the short in slot 1.
    // Each index stays below the count of 5.
    writer.startTable(5);

    writeDuration(writer, duration);
    writeTime(writer, time);
    writeCount(writer, count);
    writeId(writer, id);
    writeFlags(writer, flags);

    return finishStruct(writer);
  }

  public static void writeCount(BinaryWriter writer, long value) {
    writer.addLongField(2, value, 0L);
  }

  public static void writeFlags(BinaryWriter writer, short value) {
    // Only this slot takes a short, and it is passed to addShortField.
    writer.addShortField(1, value, 0);
  }
}
