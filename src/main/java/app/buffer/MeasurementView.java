/*
 * Writes a six-slot table made of ints and one long, builds float vectors, and reads a table found
 * in a ByteBuffer. getRootAsMeasurement locates the root table. Each getIntSlotN and getFloatSlotN
 * pair with the same N reads one field: the first returns the vector's element count and the
 * second reads element j. getLongSlot12 and getStringSlot14 read single values and fall back to 0L
 * or null when fieldOffset returns zero.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MeasurementView extends FlatTableBase {
  public static void addIntSlot2(BinaryWriter writer, int value) {
    writer.addIntField(2, value, 0);
  }

  public static int createFloatVector(BinaryWriter writer, float[] values) {
    // The 4 passed here matches the j * 4 stride the float getters use. Iterating backward pushes
    // {0.5f, 1.5f} as 1.5f and then 0.5f.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addFloat(values[i]);
    }
    return writer.endVector();
  }

  public static int finishTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public final float getFloatSlot6(int j) {
    int i = fieldOffset(6);
    // Element j is read at vectorStart plus j * 4, so j = 3 reads 12 bytes in. Nothing compares j
    // with getIntSlot6, which returns the length of this same field, so keep j below that count.
    return i != 0 ? buffer.getFloat(vectorStart(i) + j * 4) : 0;
  }

  public static void addLongSlot4(BinaryWriter writer, long value) {
    writer.addLongField(4, value, 0L);
  }

  public static void addIntSlot3(BinaryWriter writer, int value) {
    writer.addIntField(3, value, 0);
  }

  public static MeasurementView initMeasurement(ByteBuffer bb, MeasurementView obj) {
    // The caller's buffer is left in little-endian order. For example, position 4 holding 20 puts
    // the table at 24.
    bb.order(ByteOrder.LITTLE_ENDIAN);
    // the int at the current position is the offset of the root table
    return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
  }

  public static MeasurementView getRootAsMeasurement(ByteBuffer bb) {
    return initMeasurement(bb, new MeasurementView());
  }

  public static void addIntSlot5(BinaryWriter writer, int value) {
    writer.addIntField(5, value, 0);
  }

  public static void addIntSlot0(BinaryWriter writer, int value) {
    writer.addIntField(0, value, 0);
  }

  public static void addIntSlot1(BinaryWriter writer, int value) {
    writer.addIntField(1, value, 0);
  }

  public static int createFloatVectorB(BinaryWriter writer, float[] values) {
    // This runs the same steps as createFloatVector, so equal input produces vectors with the same
    // layout.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addFloat(values[i]);
    }
    return writer.endVector();
  }

  public static int createFloatVectorC(BinaryWriter writer, float[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addFloat(values[i]);
    }
    return writer.endVector();
  }

  public static int createFloatVectorD(BinaryWriter writer, float[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addFloat(values[i]);
    }
    return writer.endVector();
  }

  public static int writeRecord(
      BinaryWriter writer,
      int value0,
      int value1,
      int value2,
      int value3,
      long value4,
      int value5
  ) {
    // The count of 6 covers slots 0 through 5. The long in slot 4 goes in first, and the ints
    // follow from slot 5 down to 0.
    writer.startTable(6);

    addLongSlot4(writer, value4);
    addIntSlot5(writer, value5);
    addIntSlot3(writer, value3);
    addIntSlot2(writer, value2);
    addIntSlot1(writer, value1);
    addIntSlot0(writer, value0);

    return finishTable(writer);
  }

  public final int getIntSlot4() {
    final int i = fieldOffset(4);
    // A zero from fieldOffset gives a count of 0, so a loop bounded by this count makes no
    // getFloatSlot4 calls.
    return i != 0 ? vectorLength(i) : 0;
  }

  public final float getFloatSlot8(int j) {
    final int i = fieldOffset(8);
    // This uses the same 4-byte stride as getFloatSlot6 and is bounded by getIntSlot8.
    return i != 0 ? buffer.getFloat(vectorStart(i) + j * 4) : 0;
  }

  public MeasurementView init(int i, ByteBuffer bb) {
    tablePosition = i;
    buffer = bb;
    return this;
  }

  public final int getIntSlot10() {
    final int i = fieldOffset(10);
    return i != 0 ? vectorLength(i) : 0;
  }

  public final long getLongSlot12() {
    final int i = fieldOffset(12);
    // The long is read at tablePosition plus the field offset; when the offset is zero the method
    // returns 0L.
    return i != 0 ? buffer.getLong(tablePosition + i) : 0L;
  }

  public final float getFloatSlot4(int j) {
    final int i = fieldOffset(4);
    return i != 0 ? buffer.getFloat(vectorStart(i) + j * 4) : 0;
  }

  public final String getStringSlot14() {
    final int i = fieldOffset(14);
    return i != 0 ? readString(tablePosition + i) : null;
  }

  public final float getFloatSlot10(int j) {
    final int i = fieldOffset(10);
    return i != 0 ? buffer.getFloat(vectorStart(i) + j * 4) : 0;
  }

  public final int getIntSlot8() {
    final int i = fieldOffset(8);
    return i != 0 ? vectorLength(i) : 0;
  }

  public final int getIntSlot6() {
    final int i = fieldOffset(6);
    return i != 0 ? vectorLength(i) : 0;
  }
}
