/*
 * Writes a three-slot table of one int and two bytes, with no read side. buildRecord adds the int
 * in slot 0 first, then the bytes with slot 2 before slot 1, so the wider field leads.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class SmallRecordWriter extends FlatTableBase {
    public static int buildRecord(BinaryWriter writer, int v0, byte v1, byte v2)
    {
        // Three matches slots 0 to 2.
        writer.startTable(3);
        addIntSlot0(writer, v0); addByteSlot2(writer, v2); addByteSlot1(writer, v1);
        return endRecord(writer);
    }
    public static void addByteSlot1(BinaryWriter writer, byte value) { writer.addByteField(1, value, 0); }
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static void addByteSlot2(BinaryWriter writer, byte value) { writer.addByteField(2, value, 0); }
    /**
     * Slot 0 holds the table's only 4-byte value; its default is 0.
     */
    public static void addIntSlot0(BinaryWriter writer, int value) { writer.addIntField(0, value, 0); }

}
