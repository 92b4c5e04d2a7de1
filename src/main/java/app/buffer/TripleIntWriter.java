package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

/**
 * Builds a three-field table. Slots 0 and 1 hold references and slot 2 holds a plain int.
 */
public abstract class TripleIntWriter extends FlatTableBase {

    public static int createTriple(BinaryWriter writer, int intSlot0, int intSlot1, int intSlot2) {
        // References must be finished before startTable, because tables cannot nest while one is
        // open.
        writer.startTable(3);
        addIntSlot2(writer, intSlot2);
        addIntSlot1(writer, intSlot1);
        addIntSlot0(writer, intSlot0);
        return endTable(writer);
    }

    public static void addIntSlot0(BinaryWriter writer, int value) {
        writer.addOffset(0, value, 0);
    }

    public static int endTable(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addIntSlot2(BinaryWriter writer, int value) {
        writer.addInt(2, value, 0);
    }

    public static void addIntSlot1(BinaryWriter writer, int value) {
        writer.addOffset(1, value, 0);
    }
}
