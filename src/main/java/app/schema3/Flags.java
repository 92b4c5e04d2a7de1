/*
 * Builds a five-slot table that mixes three bytes and two ints. createFlags returns the offset
 * from endTable, and any value equal to 0 is left out unless the builder forces defaults.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Flags extends Table {
  public static void addMode(FlatBufferBuilder writer, byte value) { writer.addByte(0, value, 0); }
  public static void addKindByte(FlatBufferBuilder writer, byte value) { writer.addByte(1, value, 0); }
  public static void addCount(FlatBufferBuilder writer, int value) { writer.addInt(2, value, 0); }
  public static void addExtra(FlatBufferBuilder writer, byte value) { writer.addByte(3, value, 0); }
  public static void addLimit(FlatBufferBuilder writer, int value) { writer.addInt(4, value, 0); }

  /**
   * The ints limit and count are added before the bytes, so the smaller fields pack after them
   * with no padding.
   */
  public static int createFlags(FlatBufferBuilder writer, byte mode, byte kindByte, int count, byte extra, int limit) {
    writer.startTable(5);
    addLimit(writer, limit);
    addCount(writer, count);
    addExtra(writer, extra);
    addKindByte(writer, kindByte);
    addMode(writer, mode);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
