/*
 * Writes a 29-slot table of 24 ints and 5 bytes, plus int vectors built on their own, with no read
 * side. buildRecord takes v0 to v28 in slot order. It adds every int slot from 28 down to 0,
 * skipping the byte slots, then adds byte slots 23, 17, 16, 15 and 14. Each adder passes 0 as the
 * default. createIntVector, createIntArray and createIntList share one body that adds elements
 * last to first.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class ScalarRecordWriter extends FlatTableBase {
    public static void addIntSlot2(BinaryWriter writer, int value) { writer.addIntField(2, value, 0); }
    /**
     * Slot 22 is the last int before byte slot 23.
     */
    public static void addIntSlot22(BinaryWriter writer, int value) { writer.addIntField(22, value, 0); }
    /**
     * Parameter types follow the slot adders: v14 to v17 and v23 are bytes and the rest are ints.
     * An int argument for a byte parameter needs an explicit cast to compile.
     */
    public static int buildRecord(BinaryWriter writer, int v0, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9, int v10, int v11, int v12, int v13, byte v14, byte v15, byte v16, byte v17, int v18, int v19, int v20, int v21, int v22, byte v23, int v24, int v25, int v26, int v27, int v28)
    {
        // The count 29 covers slots 0 through 28.
        writer.startTable(29);
        // All 4-byte fields go in before any 1-byte field. Slots 14 to 17 and 23 are left out of
        // the int run and added at the end, highest slot first.
        addIntSlot28(writer, v28); addIntSlot27(writer, v27); addIntSlot26(writer, v26); addIntSlot25(writer, v25); addIntSlot24(writer, v24); addIntSlot22(writer, v22); addIntSlot21(writer, v21); addIntSlot20(writer, v20); addIntSlot19(writer, v19); addIntSlot18(writer, v18); addIntSlot13(writer, v13); addIntSlot12(writer, v12); addIntSlot11(writer, v11); addIntSlot10(writer, v10); addIntSlot9(writer, v9); addIntSlot8(writer, v8); addIntSlot7(writer, v7); addIntSlot6(writer, v6); addIntSlot5(writer, v5); addIntSlot4(writer, v4); addIntSlot3(writer, v3); addIntSlot2(writer, v2); addIntSlot1(writer, v1); addIntSlot0(writer, v0); addByteSlot23(writer, v23); addByteSlot17(writer, v17); addByteSlot16(writer, v16); addByteSlot15(writer, v15); addByteSlot14(writer, v14);
        return endRecord(writer);
    }
    public static void addIntSlot4(BinaryWriter writer, int value) { writer.addIntField(4, value, 0); }
    public static void addIntSlot25(BinaryWriter writer, int value) { writer.addIntField(25, value, 0); }
    public static void addIntSlot7(BinaryWriter writer, int value) { writer.addIntField(7, value, 0); }
    public static void addIntSlot8(BinaryWriter writer, int value) { writer.addIntField(8, value, 0); }
    public static void addIntSlot26(BinaryWriter writer, int value) { writer.addIntField(26, value, 0); }
    public static void addByteSlot17(BinaryWriter writer, byte value) { writer.addByteField(17, value, 0); }
    public static void addIntSlot28(BinaryWriter writer, int value) { writer.addIntField(28, value, 0); }
    public static void addIntSlot3(BinaryWriter writer, int value) { writer.addIntField(3, value, 0); }
    /**
     * For {1, 2} it adds 2 then 1. An empty array runs the loop zero times, and a null array
     * throws at source.length.
     */
    public static int createIntVector(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static void addByteSlot16(BinaryWriter writer, byte value) { writer.addByteField(16, value, 0); }
    public static void addIntSlot19(BinaryWriter writer, int value) { writer.addIntField(19, value, 0); }
    /**
     * Same body as createIntVector.
     */
    public static int createIntArray(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static void addIntSlot9(BinaryWriter writer, int value) { writer.addIntField(9, value, 0); }
    public static void addIntSlot12(BinaryWriter writer, int value) { writer.addIntField(12, value, 0); }
    public static void addIntSlot11(BinaryWriter writer, int value) { writer.addIntField(11, value, 0); }
    public static void addIntSlot1(BinaryWriter writer, int value) { writer.addIntField(1, value, 0); }
    /**
     * Byte slot 15 is added fourth of the five bytes, after 23, 17 and 16.
     */
    public static void addByteSlot15(BinaryWriter writer, byte value) { writer.addByteField(15, value, 0); }
    public static void addIntSlot27(BinaryWriter writer, int value) { writer.addIntField(27, value, 0); }
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static void addIntSlot18(BinaryWriter writer, int value) { writer.addIntField(18, value, 0); }
    public static void addIntSlot13(BinaryWriter writer, int value) { writer.addIntField(13, value, 0); }
    // elements are written as offsets, not plain ints
    public static int createIntList(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    /**
     * Byte slot 23 sits between int slots 22 and 24 but is added with the other bytes, first among
     * them.
     */
    public static void addByteSlot23(BinaryWriter writer, byte value) { writer.addByteField(23, value, 0); }
    public static void addIntSlot6(BinaryWriter writer, int value) { writer.addIntField(6, value, 0); }
    public static void addIntSlot10(BinaryWriter writer, int value) { writer.addIntField(10, value, 0); }
    public static void addIntSlot24(BinaryWriter writer, int value) { writer.addIntField(24, value, 0); }
    public static void addIntSlot5(BinaryWriter writer, int value) { writer.addIntField(5, value, 0); }
    /**
     * Slot 0 is the last int added, just before the byte run.
     */
    public static void addIntSlot0(BinaryWriter writer, int value) { writer.addIntField(0, value, 0); }
    public static void addIntSlot21(BinaryWriter writer, int value) { writer.addIntField(21, value, 0); }
    /**
     * Slot 14 is the lowest byte slot and the last field added in buildRecord.
     */
    public static void addByteSlot14(BinaryWriter writer, byte value) { writer.addByteField(14, value, 0); }
    public static void addIntSlot20(BinaryWriter writer, int value) { writer.addIntField(20, value, 0); }

}
