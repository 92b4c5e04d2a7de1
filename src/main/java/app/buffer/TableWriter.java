/*
 * Writes one thirty-slot table, plus the int and offset vectors that go with it, through
 * BinaryWriter. writeRecord opens the table with a count of 30. It adds the int-sized values from
 * slot 28 down to slot 0, then the byte slots, and returns the int from endTable. Slots 1 and 27
 * go through addOffsetField, slots 2, 3, 20 and 29 through addByteField, and every other slot
 * through addIntField. The createIntVector methods push raw ints and the createOffsetVector
 * methods push offsets, each walking backward through the array, and each returns the int from
 * endVector.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class TableWriter extends FlatTableBase {
  public static void addIntSlot4(BinaryWriter writer, int value) {
    writer.addIntField(4, value, 0);
  }

  public static int createIntVectorA(BinaryWriter writer, int[] values) {
    // Elements are 4 bytes wide and are pushed from the last index to the first, so {7, 8, 9} goes
    // in as 9, 8, 7. An empty array still starts and ends a zero-length vector.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addInt(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot27(BinaryWriter writer, int value) {
    // Unlike the other addIntSlot methods, this one hands its value to addOffsetField rather than
    // addIntField.
    writer.addOffsetField(27, value, 0);
  }

  public static void addIntSlot7(BinaryWriter writer, int value) {
    writer.addIntField(7, value, 0);
  }

  public static int createOffsetVectorC(BinaryWriter writer, int[] values) {
    // This has the same shape as createIntVectorA, except that each element goes through addOffset
    // instead of addInt.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot14(BinaryWriter writer, int value) {
    writer.addIntField(14, value, 0);
  }

  public static void addIntSlot23(BinaryWriter writer, int value) {
    writer.addIntField(23, value, 0);
  }

  public static void addIntSlot17(BinaryWriter writer, int value) {
    writer.addIntField(17, value, 0);
  }

  public static void addIntSlot15(BinaryWriter writer, int value) {
    writer.addIntField(15, value, 0);
  }

  public static void addByteSlot29(BinaryWriter writer, byte value) {
    // Byte slots pass the byte value together with an int literal 0 as the default.
    writer.addByteField(29, value, 0);
  }

  public static void addIntSlot19(BinaryWriter writer, int value) {
    writer.addIntField(19, value, 0);
  }

  public static void addByteSlot20(BinaryWriter writer, byte value) {
    writer.addByteField(20, value, 0);
  }

  public static int createOffsetVectorD(BinaryWriter writer, int[] values) {
    // This runs the same steps as createOffsetVectorC, so equal arrays produce equally laid-out
    // vectors.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static int createOffsetVectorE(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot11(BinaryWriter writer, int value) {
    writer.addIntField(11, value, 0);
  }

  public static int createOffsetVectorC2(BinaryWriter writer, int[] values) {
    // This is identical to createOffsetVectorC. Either one may be called for the same result.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot26(BinaryWriter writer, int value) {
    writer.addIntField(26, value, 0);
  }

  public static void addIntSlot8(BinaryWriter writer, int value) {
    writer.addIntField(8, value, 0);
  }

  public static void addByteSlot3(BinaryWriter writer, byte value) {
    writer.addByteField(3, value, 0);
  }

  public static void addIntSlot22(BinaryWriter writer, int value) {
    writer.addIntField(22, value, 0);
  }

  /**
   * Each parameter whose name ends in N is written to slot N, so offset1 lands in slot 1 and
   * stringOffset26 in slot 26. Which writer call a slot gets is set by its add method, not by the
   * parameter name: stringOffset8 and stringOffset26 go through addIntField.
   */
  public static int writeRecord(
      BinaryWriter writer,
      int offset0,
      int offset1,
      byte value2,
      byte value3,
      int value4,
      int offset5,
      int offset6,
      int offset7,
      int stringOffset8,
      int offset9,
      int offset10,
      int offset11,
      int offset12,
      int offset13,
      int offset14,
      int offset15,
      int offset16,
      int value17,
      int value18,
      int value19,
      byte value20,
      int offset21,
      int offset22,
      int offset23,
      int offset24,
      int offset25,
      int stringOffset26,
      int offset27,
      int offset28,
      byte value29
  ) {
    // A count of 30 covers slot indexes 0 through 29, and every slot added below stays inside that
    // range.
    writer.startTable(30);
    // Int-sized slots come first, from the highest index down. Slots 29, 20, 3 and 2 are left out
    // of this run because they hold bytes.
    addIntSlot28(writer, offset28);
    addIntSlot27(writer, offset27);
    addIntSlot26(writer, stringOffset26);
    addIntSlot25(writer, offset25);
    addIntSlot24(writer, offset24);
    addIntSlot23(writer, offset23);
    addIntSlot22(writer, offset22);
    addIntSlot21(writer, offset21);
    // Slot 20 is skipped between 21 and 19, because it is added later with the other byte slots.
    addIntSlot19(writer, value19);
    addIntSlot18(writer, value18);
    addIntSlot17(writer, value17);
    addIntSlot16(writer, offset16);
    addIntSlot15(writer, offset15);
    addIntSlot14(writer, offset14);
    addIntSlot13(writer, offset13);
    addIntSlot12(writer, offset12);
    addIntSlot11(writer, offset11);
    addIntSlot10(writer, offset10);
    addIntSlot9(writer, offset9);
    addIntSlot8(writer, stringOffset8);
    addIntSlot7(writer, offset7);
    addIntSlot6(writer, offset6);
    addIntSlot5(writer, offset5);
    addIntSlot4(writer, value4);
    // Slot 1 sits between slots 4 and 0 in this descending run, and it is written through
    // addOffsetField.
    addOffsetElement(writer, offset1);
    addIntSlot0(writer, offset0);
    // The four bytes go in last, again from the highest slot to the lowest: 29, 20, 3, 2.
    addByteSlot29(writer, value29);
    addByteSlot20(writer, value20);
    addByteSlot3(writer, value3);
    addByteSlot2(writer, value2);

    return finishTable(writer);
  }

  public static void addIntSlot21(BinaryWriter writer, int value) {
    writer.addIntField(21, value, 0);
  }

  public static void addIntSlot5(BinaryWriter writer, int value) {
    writer.addIntField(5, value, 0);
  }

  public static void addIntSlot25(BinaryWriter writer, int value) {
    writer.addIntField(25, value, 0);
  }

  public static void addIntSlot13(BinaryWriter writer, int value) {
    writer.addIntField(13, value, 0);
  }

  public static void addIntSlot6(BinaryWriter writer, int value) {
    writer.addIntField(6, value, 0);
  }

  public static void addIntSlot16(BinaryWriter writer, int value) {
    writer.addIntField(16, value, 0);
  }

  public static void addOffsetElement(BinaryWriter writer, int offset) {
    // This writes slot 1 with addOffsetField, the same call addIntSlot27 uses for slot 27.
    writer.addOffsetField(1, offset, 0);
  }

  public static int createOffsetVectorF(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static int createOffsetVectorG(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static int createIntVectorB(BinaryWriter writer, int[] values) {
    // This runs the same steps as createIntVectorA, pushing raw ints from the last index to the
    // first.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addInt(values[i]);
    }
    return writer.endVector();
  }

  /**
   * Callers who use the add methods directly follow writeRecord's order: startTable, then the
   * adds, then this call.
   */
  public static int finishTable(BinaryWriter writer) {
    return writer.endTable();
  }

  public static int createOffsetVectorH(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot10(BinaryWriter writer, int value) {
    writer.addIntField(10, value, 0);
  }

  public static void addIntSlot24(BinaryWriter writer, int value) {
    writer.addIntField(24, value, 0);
  }

  public static int createOffsetVectorI(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot18(BinaryWriter writer, int value) {
    writer.addIntField(18, value, 0);
  }

  public static int createIntVectorC(BinaryWriter writer, int[] values) {
    // This is identical to createIntVectorA and createIntVectorB.
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addInt(values[i]);
    }
    return writer.endVector();
  }

  public static int createOffsetVectorJ(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static int createOffsetVectorK(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addByteSlot2(BinaryWriter writer, byte value) {
    writer.addByteField(2, value, 0);
  }

  public static void addIntSlot9(BinaryWriter writer, int value) {
    writer.addIntField(9, value, 0);
  }

  public static int createOffsetVectorB(BinaryWriter writer, int[] values) {
    writer.startVector(4, values.length, 4);
    for (int i = values.length - 1; i >= 0; i--) {
      writer.addOffset(values[i]);
    }
    return writer.endVector();
  }

  public static void addIntSlot0(BinaryWriter writer, int value) {
    writer.addIntField(0, value, 0);
  }

  public static void addIntSlot12(BinaryWriter writer, int value) {
    writer.addIntField(12, value, 0);
  }

  public static void addIntSlot28(BinaryWriter writer, int value) {
    // Slot 28 is the highest int slot and the first one writeRecord adds after startTable.
    writer.addIntField(28, value, 0);
  }
}
