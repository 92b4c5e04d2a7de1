/*
 * Writes a three-slot record through the builder. createTable reserves three slots, stores two
 * ints and a byte, and returns the int result of ending the table.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class ByteIntTableBuilder extends Ll1LJ_2 {
    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, byte byteSlot2) {
        // The argument matches the slot count, since the slot indices used below run from 0 to 2.
        // The ints go in before the byte.
        builder.j1iI(3);
        ByteIntTableBuilder.addIntSlot1(builder, intSlot1);
        ByteIntTableBuilder.addIntSlot0(builder, intSlot0);
        ByteIntTableBuilder.addByteSlot2(builder, byteSlot2);
        return ByteIntTableBuilder.endTable(builder);
    }

    public static void addByteSlot2(JLLLLliJ_2 builder, byte byteSlot2) {
        builder.Ll1LJ(2, byteSlot2, 0);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.jLi(1, intSlot1, 0);
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        builder.jLi(0, intSlot0, 0);
    }
}
