package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

/**
 * Builds a five-field table. Slots 0 and 3 are plain ints; slots 1, 2 and 4 are references.
 */
public abstract class FiveFieldWriter extends FlatTableBase {

    public static int createFive(BinaryWriter writer,
            int intSlot0, int intSlot1, int intSlot2, int intSlot3, int intSlot4) {
        // Add order runs from the last slot to the first, and every referenced object must exist
        // beforehand.
        writer.startTable(5);
        addIntSlot4(writer, intSlot4);
        addIntSlot3(writer, intSlot3);
        addIntSlot2(writer, intSlot2);
        addIntSlot1(writer, intSlot1);
        addIntSlot0(writer, intSlot0);
        return endTable(writer);
    }

    public static void addIntSlot0(BinaryWriter writer, int value) {
        writer.addInt(0, value, 0);
    }

    public static void addIntSlot3(BinaryWriter writer, int value) {
        writer.addInt(3, value, 0);
    }

    public static void addIntSlot4(BinaryWriter writer, int value) {
        writer.addOffset(4, value, 0);
    }

    public static int endTable(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addIntSlot2(BinaryWriter writer, int value) {
        writer.addOffset(2, value, 0);
    }

    public static void addIntSlot1(BinaryWriter writer, int value) {
        writer.addOffset(1, value, 0);
    }
}
