/*
 * Writes a five-slot record of four ints and a short, and writes int arrays as vectors. Both
 * return the int the builder yields on finishing.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class IntShortTableBuilder extends Ll1LJ_2 {
    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, short shortSlot2, int intSlot3, int intSlot4) {
        // Five slots are reserved for indices 0 to 4. The ints go in first, from slot 4 down and
        // skipping slot 2, and the short for slot 2 is added last.
        builder.j1iI(5);
        IntShortTableBuilder.addIntSlot4(builder, intSlot4);
        IntShortTableBuilder.addIntSlot3(builder, intSlot3);
        IntShortTableBuilder.addIntSlot1(builder, intSlot1);
        IntShortTableBuilder.addIntSlot0(builder, intSlot0);
        IntShortTableBuilder.addShortSlot2(builder, shortSlot2);
        return IntShortTableBuilder.endTable(builder);
    }

    public static int createIntVector(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            // Unlike the other vector helpers in this package, elements are pushed with iLjjILil
            // rather than ll. They still go from the last index to the first.
            builder.iLjjILil(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.jLi(1, intSlot1, 0);
    }

    public static void addIntSlot4(JLLLLliJ_2 builder, int intSlot4) {
        builder.jLi(4, intSlot4, 0);
    }

    public static void addIntSlot3(JLLLLliJ_2 builder, int intSlot3) {
        builder.jLi(3, intSlot3, 0);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addShortSlot2(JLLLLliJ_2 builder, short shortSlot2) {
        builder.LiilJJlj(2, shortSlot2, 0);
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        builder.jLi(0, intSlot0, 0);
    }
}
