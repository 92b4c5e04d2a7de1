/*
 * Writes a seven-slot table with a long in slot 0 and six ints in slots 1 to 6, with no read side.
 * buildRecord adds the long first, then ints 6 down to 1. The 8-byte value therefore goes in
 * before any 4-byte one, even though it has the lowest slot.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class LongRecordWriter extends FlatTableBase {
    public static int buildRecord(BinaryWriter writer, long v0, int v1, int v2, int v3, int v4, int v5, int v6)
    {
        // Seven covers slot 0 for the long and slots 1 to 6 for the ints.
        writer.startTable(7);
        addLongSlot0(writer, v0); addIntSlot6(writer, v6); addIntSlot5(writer, v5); addIntSlot4(writer, v4); addIntSlot3(writer, v3); addIntSlot2(writer, v2); addIntSlot1(writer, v1);
        return endRecord(writer);
    }
    public static void addIntSlot1(BinaryWriter writer, int value) { writer.addIntField(1, value, 0); }
    public static void addIntSlot3(BinaryWriter writer, int value) { writer.addIntField(3, value, 0); }
    public static void addIntSlot5(BinaryWriter writer, int value) { writer.addIntField(5, value, 0); }
    public static void addIntSlot4(BinaryWriter writer, int value) { writer.addIntField(4, value, 0); }
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static void addIntSlot6(BinaryWriter writer, int value) { writer.addIntField(6, value, 0); }
    public static void addIntSlot2(BinaryWriter writer, int value) { writer.addIntField(2, value, 0); }
    /**
     * The only long slot; its default is 0L rather than the int 0 used by the other adders.
     */
    public static void addLongSlot0(BinaryWriter writer, long value) { writer.addLongField(0, value, 0L); }

}
