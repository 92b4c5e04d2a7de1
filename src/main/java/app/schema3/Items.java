/*
 * Wraps one int in a single-slot table and provides a helper that writes an int array as a vector;
 * both return builder offsets.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Items extends Table {
  public static void addItem(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }

  public static int createItems(FlatBufferBuilder writer, int item) {
    writer.startTable(1);
    addItem(writer, item);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }

  public static int createItemsVector(FlatBufferBuilder writer, int[] data) {
    // Calling this while a table is open trips the builder's nesting check, so finish any table
    // first.
    writer.startVector(4, data.length, 4);
    // elements are prepended, so they are written back to front
    for (int i = data.length - 1; i >= 0; i--) writer.addInt(data[i]);
    return writer.endVector();
  }
}
