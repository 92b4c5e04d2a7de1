/*
 * Serializes an eight-int table through a FlatBufferBuilder. Each add method writes one slot and
 * skips a value equal to 0 unless the builder forces defaults. createConfig wraps all eight
 * between startTable and endTable and returns the table's offset within that builder.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Config extends Table {
  public static void addId(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addHeight(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }
  public static void addOffset(FlatBufferBuilder writer, int value) { writer.addInt(2, value, 0); }
  public static void addSize(FlatBufferBuilder writer, int value) { writer.addInt(3, value, 0); }
  public static void addRate(FlatBufferBuilder writer, int value) { writer.addInt(4, value, 0); }
  public static void addDepth(FlatBufferBuilder writer, int value) { writer.addInt(5, value, 0); }
  public static void addWidth(FlatBufferBuilder writer, int value) { writer.addInt(6, value, 0); }
  public static void addFlags(FlatBufferBuilder writer, int value) { writer.addInt(7, value, 0); }

  /**
   * Must not be called while another table or vector is open on the same writer. Slots go in from
   * flags (7) down to id (0); all are four-byte ints, so this order adds no padding.
   */
  public static int createConfig(FlatBufferBuilder writer, int id, int height, int offset, int size, int rate, int depth, int width, int flags) {
    writer.startTable(8);
    addFlags(writer, flags);
    addWidth(writer, width);
    addDepth(writer, depth);
    addRate(writer, rate);
    addSize(writer, size);
    addOffset(writer, offset);
    addHeight(writer, height);
    addId(writer, id);
    return finish(writer);
  }

  /**
   * Returns the offset of the finished table, which can serve as a root or as a field of a later
   * table in the same builder.
   */
  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
