/*
 * Writes a one-slot table whose slot 0 holds the given int; createSingleRecord opens, fills and
 * closes it and returns the endTable offset.
 */
package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class SingleIntTable extends FlatTableBase {
    public static int createSingleRecord(BinaryWriter writer, int key) {
        writer.startTable(1);
        addValue(writer, key);
        return endTable(writer);
    }

    public static void addValue(BinaryWriter builder, int key) {
        builder.addInt(0, key, 0);
    }

    public static int endTable(BinaryWriter builder) {
        return builder.endTable();
    }
}
