/*
 * Writes a ten-int table and int vectors, with no read side. buildRecord opens ten slots, adds v9
 * down to v0 with default 0 and closes the table with endRecord. The eight create methods share
 * one body. Each calls startVector with 4, the array length and 4, adds the ints from last to
 * first and returns endVector's result. Vectors are built by their own start and end calls,
 * separate from the buildRecord sequence.
 */
package app.buffer;

import binary.BinaryWriter;
import binary.FlatTableBase;

public abstract class IntRecordWriter extends FlatTableBase {
    /**
     * The loop runs from the last index down to 0, so {7, 8, 9} adds 9, then 8, then 7. An empty
     * array adds nothing between startVector and endVector. A null array throws
     * NullPointerException at source.length.
     */
    public static int createIntVector(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static int buildRecord(BinaryWriter writer, int v0, int v1, int v2, int v3, int v4, int v5, int v6, int v7, int v8, int v9)
    {
        // Ten matches slots 0 through 9.
        writer.startTable(10);
        // Slots go in descending order, v9 first and v0 last.
        addIntSlot9(writer, v9); addIntSlot8(writer, v8); addIntSlot7(writer, v7); addIntSlot6(writer, v6); addIntSlot5(writer, v5); addIntSlot4(writer, v4); addIntSlot3(writer, v3); addIntSlot2(writer, v2); addIntSlot1(writer, v1); addIntSlot0(writer, v0);
        return endRecord(writer);
    }
    /**
     * Same body as createIntVector.
     */
    public static int createIntArray(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static void addIntSlot7(BinaryWriter writer, int value) { writer.addIntField(7, value, 0); }
    public static void addIntSlot8(BinaryWriter writer, int value) { writer.addIntField(8, value, 0); }
    public static void addIntSlot4(BinaryWriter writer, int value) { writer.addIntField(4, value, 0); }
    public static int createIntSeq(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static int createIntRun(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static void addIntSlot3(BinaryWriter writer, int value) { writer.addIntField(3, value, 0); }
    public static void addIntSlot1(BinaryWriter writer, int value) { writer.addIntField(1, value, 0); }
    public static void addIntSlot9(BinaryWriter writer, int value) { writer.addIntField(9, value, 0); }
    public static void addIntSlot2(BinaryWriter writer, int value) { writer.addIntField(2, value, 0); }
    /**
     * Same body as createIntVector; the returned int comes straight from endVector.
     */
    public static int createIntBlock(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static int endRecord(BinaryWriter writer) { return writer.endTable(); }
    public static int createIntSpan(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static void addIntSlot5(BinaryWriter writer, int value) { writer.addIntField(5, value, 0); }
    public static int createIntRange(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    public static void addIntSlot6(BinaryWriter writer, int value) { writer.addIntField(6, value, 0); }
    public static int createIntSet(BinaryWriter writer, int[] source) { writer.startVector(4, source.length, 4); for (int i = source.length - 1; i >= 0; i--) { writer.addInt(source[i]); } return writer.endVector(); }
    /**
     * Slot 0 is the last field added in buildRecord.
     */
    public static void addIntSlot0(BinaryWriter writer, int value) { writer.addIntField(0, value, 0); }

}
