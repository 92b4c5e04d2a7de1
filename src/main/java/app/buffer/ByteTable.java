/*
 * Serializes a five-slot record through the shared BinaryWriter: createByteRecord opens a table,
 * fills slots 4 down to 0 through the static add helpers and returns the offset that endTable
 * yields. Every helper passes 0 as its last argument.
 */
package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class ByteTable extends FlatTableBase {
    public static int createByteRecord(BinaryWriter builder, byte x, byte y, int index, byte z, int code) {
        // The count 5 covers slots 0 to 4, and each add helper's first argument must stay below
        // it.
        builder.startTable(5);

        addCode(builder, code);
        addIndex(builder, index);
        addThirdByte(builder, z);
        addSecondByte(builder, y);
        addFirstByte(builder, x);

        return endTable(builder);
    }

    public static void addFirstByte(BinaryWriter writer, byte value) {
        writer.addByte(0, value, 0);
    }

    public static void addCode(BinaryWriter builder, int code) {
        builder.addInt(4, code, 0);
    }

    public static void addThirdByte(BinaryWriter writer, byte value) {
        writer.addByte(3, value, 0);
    }

    public static int endTable(BinaryWriter writer) {
        return writer.endTable();
    }

    public static void addSecondByte(BinaryWriter writer, byte value) {
        writer.addByte(1, value, 0);
    }

    public static void addIndex(BinaryWriter writer, int indices) {
        writer.addInt(2, indices, 0);
    }
}
