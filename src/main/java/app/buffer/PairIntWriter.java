package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

/**
 * Builds a two-field table whose fields are both references to objects built earlier.
 */
public abstract class PairIntWriter extends FlatTableBase {

    public static int createPair(BinaryWriter writer, int intSlot0, int intSlot1) {
        // Both referenced objects must already be written before this call.
        writer.startTable(2);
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

    public static void addIntSlot1(BinaryWriter writer, int value) {
        writer.addOffset(1, value, 0);
    }
}
