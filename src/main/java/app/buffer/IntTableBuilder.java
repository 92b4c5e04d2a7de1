/*
 * Writes a four-slot record of ints, adding slots 3 down to 0 and returning the int from ending
 * the table.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class IntTableBuilder extends Ll1LJ_2 {
    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, int intSlot2, int intSlot3) {
        // Four matches slot indices 0 to 3.
        builder.j1iI(4);
        IntTableBuilder.addIntSlot3(builder, intSlot3);
        IntTableBuilder.addIntSlot2(builder, intSlot2);
        IntTableBuilder.addIntSlot1(builder, intSlot1);
        IntTableBuilder.addIntSlot0(builder, intSlot0);
        return IntTableBuilder.endTable(builder);
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        // Every slot here goes through lLLILJj, the call the other builders use for offset-named
        // slots, rather than jLi. Each passes 0 as the third argument.
        builder.lLLILJj(0, intSlot0, 0);
    }

    public static void addIntSlot3(JLLLLliJ_2 builder, int intSlot3) {
        builder.lLLILJj(3, intSlot3, 0);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addIntSlot2(JLLLLliJ_2 builder, int intSlot2) {
        builder.lLLILJj(2, intSlot2, 0);
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.lLLILJj(1, intSlot1, 0);
    }
}
