/*
 * Builds a two-slot table holding an int key and an int value, plus two identical helpers that
 * write int arrays as vectors. createSimple adds slot 1 before slot 0 and returns the offset from
 * endTable.
 */
package app.buffer;

import app.flatbuf.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class IntTable extends FlatTableBase {
    public static int createSimple(BinaryWriter builder, int key, int indices) {
        builder.startTable(2);
        addValue(builder, indices);
        addKey(builder, key);
        return endTable(builder);
    }

    public static int createIntVector(BinaryWriter builder, int[] values) {
        // Pushes from the last index to the first. An empty array skips the loop but still opens
        // and closes a vector.
        builder.startVector(4, values.length, 4);

        for (int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    public static void addValue(BinaryWriter builder, int indices) {
        builder.addInt(1, indices, 0);
    }

    public static int endTable(BinaryWriter builder) {
        return builder.endTable();
    }

    public static int createIndexVector(BinaryWriter builder, int[] indices) {
        builder.startVector(4, indices.length, 4);

        for (int i = indices.length - 1; i >= 0; --i) {
            builder.addOffset(indices[i]);
        }

        return builder.endVector();
    }

    public static void addKey(BinaryWriter builder, int key) {
        builder.addInt(0, key, 0);
    }
}
