package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

/**
 * Seventeen-slot table. Slots 2 and 14 hold plain values, 11 and 12 hold longs, and the rest hold
 * references.
 */
public abstract class SeventeenFieldWriter extends FlatTableBase {

    public static void addIntSlot4(BinaryWriter writer, int value) {
        writer.addOffset(4, value, 0);
    }

    public static int createRecord(BinaryWriter writer,
            int intSlot0, int intSlot1, int intSlot2, int intSlot3,
            int intSlot4, int intSlot5, int intSlot6, int intSlot7,
            int intSlot8, int intSlot9, int intSlot10,
            long longSlot11, long longSlot12, int intSlot13,
            byte byteSlot14, int intSlot15, int intSlot16) {
        writer.startTable(17);
        // Longs go first, then the 4-byte fields, and the single byte last, so padding stays
        // small.
        addLongSlot12(writer, longSlot12);
        addLongSlot11(writer, longSlot11);
        addIntSlot16(writer, intSlot16);
        addIntSlot15(writer, intSlot15);
        addIntSlot13(writer, intSlot13);
        addIntSlot10(writer, intSlot10);
        addIntSlot9(writer, intSlot9);
        addIntSlot8(writer, intSlot8);
        addIntSlot7(writer, intSlot7);
        addIntSlot6(writer, intSlot6);
        addIntSlot5(writer, intSlot5);
        addIntSlot4(writer, intSlot4);
        addIntSlot3(writer, intSlot3);
        addIntSlot2(writer, intSlot2);
        addIntSlot1(writer, intSlot1);
        addIntSlot0(writer, intSlot0);
        addByteSlot14(writer, byteSlot14);
        return endTable(writer);
    }

    public static void addIntSlot8(BinaryWriter writer, int value) {
        writer.addOffset(8, value, 0);
    }

    public static void addIntSlot13(BinaryWriter writer, int value) {
        writer.addOffset(13, value, 0);
    }

    public static void addIntSlot15(BinaryWriter writer, int value) {
        writer.addOffset(15, value, 0);
    }

    public static void addIntSlot5(BinaryWriter writer, int value) {
        writer.addOffset(5, value, 0);
    }

    public static void addIntSlot6(BinaryWriter writer, int value) {
        writer.addOffset(6, value, 0);
    }

    public static int createIntVector(BinaryWriter writer, int[] data) {
        // Vector of 4-byte ints aligned to 4. Elements are pushed from last to first because the
        // buffer grows backwards; an empty array yields an empty vector.
        writer.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            writer.putInt(data[i]);
        }
        return writer.endVector();
    }

    public static void addIntSlot3(BinaryWriter writer, int value) {
        writer.addOffset(3, value, 0);
    }

    public static void addLongSlot11(BinaryWriter writer, long value) {
        writer.addLong(11, value, 0L);
    }

    public static void addIntSlot16(BinaryWriter writer, int value) {
        writer.addOffset(16, value, 0);
    }

    public static void addLongSlot12(BinaryWriter writer, long value) {
        writer.addLong(12, value, 0L);
    }

    public static void addIntSlot1(BinaryWriter writer, int value) {
        writer.addOffset(1, value, 0);
    }

    public static int endTable(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addIntSlot2(BinaryWriter writer, int value) {
        writer.addInt(2, value, 0);
    }

    public static void addIntSlot7(BinaryWriter writer, int value) {
        writer.addOffset(7, value, 0);
    }

    public static void addIntSlot10(BinaryWriter writer, int value) {
        writer.addOffset(10, value, 0);
    }

    public static void addIntSlot9(BinaryWriter writer, int value) {
        writer.addOffset(9, value, 0);
    }

    public static void addIntSlot0(BinaryWriter writer, int value) {
        writer.addOffset(0, value, 0);
    }

    public static void addByteSlot14(BinaryWriter writer, byte value) {
        // A byte equal to the default 0 is handled by the writer like the other defaults.
        writer.addByte(14, value, 0);
    }
}
