/*
 * Builds a four-slot table of three ints and one boolean and returns the offset that endTable
 * gives.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Record extends Table {
  public static void addId(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addCount(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }
  public static void addSize(FlatBufferBuilder writer, int value) { writer.addInt(2, value, 0); }
  public static void addEnabled(FlatBufferBuilder writer, boolean value) { writer.addBoolean(3, value, false); }

  /**
   * The boolean is one byte wide, so it goes in after the ints and forces no padding. False is its
   * default and is not written unless forced.
   */
  public static int createRecord(FlatBufferBuilder writer, int id, int count, int size, boolean enabled) {
    writer.startTable(4);
    addSize(writer, size);
    addCount(writer, count);
    addId(writer, id);
    addEnabled(writer, enabled);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
