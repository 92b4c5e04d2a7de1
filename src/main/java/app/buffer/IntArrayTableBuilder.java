/*
 * Writes an eight-int record and int arrays through the builder. createTable reserves eight slots,
 * fills them from slot 7 down to slot 0, and returns the int from ending the table. The eight
 * createIntVector methods have identical bodies. Each opens a vector sized for 4-byte elements,
 * pushes the array backwards, and returns the builder's finishing result.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;

public abstract class IntArrayTableBuilder extends Ll1LJ_2 {

    public static int createIntVector(JLLLLliJ_2 builder, int[] data) {
        // The arguments are the element width (4), the element count and 4 again. For an empty
        // array the loop is skipped and a zero-length vector is still finished. A null array
        // throws NullPointerException when data.length is evaluated, before the builder is called.
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        // Walking from index length-1 down to 0 hands the builder the elements in reverse, so {5,
        // 6, 7} arrives as 7, 6, 5.
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, int intSlot2, int intSlot3, int intSlot4, int intSlot5, int intSlot6, int intSlot7) {
        // Eight is the highest slot index used below plus one.
        builder.j1iI(8);
        // Slots are added in descending index order, and each add passes 0 as its third argument.
        IntArrayTableBuilder.addIntSlot7(builder, intSlot7);
        IntArrayTableBuilder.addIntSlot6(builder, intSlot6);
        IntArrayTableBuilder.addIntSlot5(builder, intSlot5);
        IntArrayTableBuilder.addIntSlot4(builder, intSlot4);
        IntArrayTableBuilder.addIntSlot3(builder, intSlot3);
        IntArrayTableBuilder.addIntSlot2(builder, intSlot2);
        IntArrayTableBuilder.addIntSlot1(builder, intSlot1);
        IntArrayTableBuilder.addIntSlot0(builder, intSlot0);
        return IntArrayTableBuilder.endTable(builder);
    }

    public static int createIntVector2(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot7(JLLLLliJ_2 builder, int intSlot7) {
        // Slot numbers in this class run from 0 to 7, the range reserved by createTable, and every
        // slot setter uses jLi.
        builder.jLi(7, intSlot7, 0);
    }

    public static void addIntSlot4(JLLLLliJ_2 builder, int intSlot4) {
        builder.jLi(4, intSlot4, 0);
    }

    public static int createIntVector3(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static int createIntVector4(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot3(JLLLLliJ_2 builder, int intSlot3) {
        builder.jLi(3, intSlot3, 0);
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.jLi(1, intSlot1, 0);
    }

    public static void addIntSlot2(JLLLLliJ_2 builder, int intSlot2) {
        builder.jLi(2, intSlot2, 0);
    }

    public static int createIntVector5(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    /**
     * Returns whatever IIiiJl yields for the table just closed. createTable passes it straight
     * back to its caller.
     */
    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static int createIntVector6(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot5(JLLLLliJ_2 builder, int intSlot5) {
        builder.jLi(5, intSlot5, 0);
    }

    public static int createIntVector7(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot6(JLLLLliJ_2 builder, int intSlot6) {
        builder.jLi(6, intSlot6, 0);
    }

    public static int createIntVector8(JLLLLliJ_2 builder, int[] data) {
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        builder.jLi(0, intSlot0, 0);
    }
}
