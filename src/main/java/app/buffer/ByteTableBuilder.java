/*
 * Writes the same three-slot record as the int-and-byte builder, and adds a helper that writes an
 * int array and returns the int from finishing it.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class ByteTableBuilder extends Ll1LJ_2 {
    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, byte byteSlot2) {
        builder.j1iI(3);
        ByteTableBuilder.addIntSlot1(builder, intSlot1);
        ByteTableBuilder.addIntSlot0(builder, intSlot0);
        ByteTableBuilder.addByteSlot2(builder, byteSlot2);
        return ByteTableBuilder.endTable(builder);
    }

    public static int createIntVector(JLLLLliJ_2 builder, int[] data) {
        // The first and last arguments are 4, the byte width of an int, and the middle one is the
        // element count. An empty array still produces a zero-length vector.
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        // Slot 1 goes through lLLILJj, the call other builders here use for offset-named slots,
        // while slot 0 uses jLi.
        builder.lLLILJj(1, intSlot1, 0);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        builder.jLi(0, intSlot0, 0);
    }

    public static void addByteSlot2(JLLLLliJ_2 builder, byte byteSlot2) {
        builder.Ll1LJ(2, byteSlot2, 0);
    }
}
