/*
 * Writes a four-slot table from three ints and a byte, with no read side. buildRecord adds int
 * slots 2, 1 and 0, then the byte in slot 3, and returns whatever endTable gives back.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class ByteRecordWriter extends FlatTableBase {
    public static int buildRecord(BinaryWriter writer, int v0, int v1, int v2, byte v3)
    {
        writer.startTable(4);
        addIntSlot2(writer, v2); addIntSlot1(writer, v1); addIntSlot0(writer, v0); addByteSlot3(writer, v3);
        return endRecord(writer);
    }
    public static void addByteSlot3(BinaryWriter writer, byte value) { writer.addByteField(3, value, 0); }
    public static void addIntSlot2(BinaryWriter writer, int value) { writer.addIntField(2, value, 0); }
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static void addIntSlot1(BinaryWriter writer, int value) { writer.addIntField(1, value, 0); }
    /**
     * Unlike slots 1 and 2, slot 0 goes through addOffsetField, so v0 is handed to the writer as
     * an offset rather than a plain int.
     */
    public static void addIntSlot0(BinaryWriter writer, int value) { writer.addOffsetField(0, value, 0); }

}
