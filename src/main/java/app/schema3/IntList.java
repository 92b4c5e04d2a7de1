/*
 * Builds a one-int table and, separately, a vector of ints; each returns its offset in the
 * builder.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class IntList extends Table {
  public static void addValue(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }

  public static int createIntList(FlatBufferBuilder writer, int value) {
    writer.startTable(1);
    addValue(writer, value);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }

  public static int createIntVector(FlatBufferBuilder writer, int[] data) {
    // The vector must be built before the table that will reference it is started. An empty array
    // yields a zero-length vector.
    writer.startVector(4, data.length, 4);
    // elements are prepended, so they are written back to front
    for (int i = data.length - 1; i >= 0; i--) writer.addInt(data[i]);
    return writer.endVector();
  }
}
