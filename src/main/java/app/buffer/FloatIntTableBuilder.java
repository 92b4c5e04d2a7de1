/*
 * Builds a two-slot record of a float and an int, and writes short arrays as vectors. Each returns
 * the int the builder gives back on finishing.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class FloatIntTableBuilder extends Ll1LJ_2 {
    public static int createTable(JLLLLliJ_2 builder, float floatSlot0, int intSlot1) {
        builder.j1iI(2);
        // The int slot is added before the float slot. The float's third argument is the double
        // literal 0.0.
        FloatIntTableBuilder.addIntSlot1(builder, intSlot1);
        FloatIntTableBuilder.addFloatSlot0(builder, floatSlot0);
        return FloatIntTableBuilder.endTable(builder);
    }

    public static int createShortVector(JLLLLliJ_2 builder, short[] data) {
        builder.JiJ(2, data.length, 2);
        int i = data.length - 1;
        // Elements are pushed from the last index down to 0, so for {1, 2, 3} the builder receives
        // 3, 2, 1.
        while (i >= 0) {
            builder.I1iIlj(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.jLi(1, intSlot1, 0);
    }

    public static void addFloatSlot0(JLLLLliJ_2 builder, float floatSlot0) {
        builder.LLLIJij(0, floatSlot0, 0.0);
    }
}
