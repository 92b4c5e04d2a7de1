/*
 * Writes a three-slot table and a vector of longs. writeRecord adds the long slots 2 and 1 before
 * the int slot 0 and returns the int from endTable. createLongVector returns the int that
 * endVector produces.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class LongTableWriter extends FlatTableBase {
  public static int createLongVector(BinaryWriter writer, long[] values) {
    // Elements are 8 bytes wide and are pushed from the last index to the first, so {1, 2, 3} goes
    // in as 3, 2, 1. An empty array still starts and ends a zero-length vector.
    writer.startVector(8, values.length, 8);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addLong(values[i]);
    }
    return writer.endVector();
  }

  public static void addLongSlot2(BinaryWriter writer, long value) {
    writer.addLongField(2, value, 0L);
  }

  public static int finishTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public static void addLongSlot1(BinaryWriter writer, long value) {
    writer.addLongField(1, value, 0L);
  }

  public static int writeRecord(
      BinaryWriter writer,
      int intValue,
      long longValue1,
      long longValue2
  ) {
    writer.startTable(3);
    addLongSlot2(writer, longValue2);
    addLongSlot1(writer, longValue1);
    addIntSlot0(writer, intValue);

    return finishTable(writer);
  }

  public static void addIntSlot0(BinaryWriter writer, int value) {
    writer.addIntField(0, value, 0);
  }
}
