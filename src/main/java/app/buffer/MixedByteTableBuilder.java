/*
 * Writes a seven-slot record of three ints, a short, two offset slots and a byte, and returns the
 * int from ending the table.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class MixedByteTableBuilder extends Ll1LJ_2 {
    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, int intSlot2, short shortSlot3, int offsetSlot4, int offsetSlot5, byte byteSlot6) {
        // Seven covers slot indices 0 to 6.
        builder.j1iI(7);
        // Values go in widest first: the two offset slots and the three ints (4 bytes each), then
        // the short at slot 3, then the byte at slot 6. Each group goes in descending slot order.
        MixedByteTableBuilder.addOffsetSlot5(builder, offsetSlot5);
        MixedByteTableBuilder.addOffsetSlot4(builder, offsetSlot4);
        MixedByteTableBuilder.addIntSlot2(builder, intSlot2);
        MixedByteTableBuilder.addIntSlot1(builder, intSlot1);
        MixedByteTableBuilder.addIntSlot0(builder, intSlot0);
        MixedByteTableBuilder.addShortSlot3(builder, shortSlot3);
        MixedByteTableBuilder.addByteSlot6(builder, byteSlot6);
        return MixedByteTableBuilder.endTable(builder);
    }

    public static void addByteSlot6(JLLLLliJ_2 builder, byte byteSlot6) {
        builder.Ll1LJ(6, byteSlot6, 0);
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.jLi(1, intSlot1, 0);
    }

    public static void addOffsetSlot4(JLLLLliJ_2 builder, int offsetSlot4) {
        // Offset slots use lLLILJj while plain int slots use jLi. Both pass 0 as the third
        // argument.
        builder.lLLILJj(4, offsetSlot4, 0);
    }

    public static void addIntSlot2(JLLLLliJ_2 builder, int intSlot2) {
        builder.jLi(2, intSlot2, 0);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addOffsetSlot5(JLLLLliJ_2 builder, int offsetSlot5) {
        builder.lLLILJj(5, offsetSlot5, 0);
    }

    public static void addShortSlot3(JLLLLliJ_2 builder, short shortSlot3) {
        builder.LiilJJlj(3, shortSlot3, 0);
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        builder.jLi(0, intSlot0, 0);
    }
}
