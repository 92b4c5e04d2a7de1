/*
 * Serializes an eleven-field packet table holding one long, nine ints and one byte. Each add
 * method writes its slot only when the value differs from 0 or the builder forces defaults.
 * createPacket opens the table, adds every field, and returns the offset from endTable.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Packet extends Table {
  public static void addKind(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addIndex(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }
  public static void addTimestamp(FlatBufferBuilder writer, long value) { writer.addLong(2, value, 0L); }
  public static void addFlagByte(FlatBufferBuilder writer, byte value) { writer.addByte(3, value, 0); }
  public static void addLength(FlatBufferBuilder writer, int value) { writer.addInt(4, value, 0); }
  public static void addWeight(FlatBufferBuilder writer, int value) { writer.addInt(5, value, 0); }
  public static void addDepth(FlatBufferBuilder writer, int value) { writer.addInt(6, value, 0); }
  public static void addSize(FlatBufferBuilder writer, int value) { writer.addInt(7, value, 0); }
  public static void addCounter(FlatBufferBuilder writer, int value) { writer.addInt(8, value, 0); }
  public static void addLimit(FlatBufferBuilder writer, int value) { writer.addInt(9, value, 0); }
  public static void addOffset(FlatBufferBuilder writer, int value) { writer.addInt(10, value, 0); }

  /**
   * Adds the 8-byte timestamp first, then the ints from offset (10) down to kind (0), and the byte
   * last. This keeps each field aligned with little padding as the builder grows backward.
   */
  public static int createPacket(FlatBufferBuilder writer, int kind, int index, long timestamp, byte flagByte, int length, int weight, int depth, int size, int counter, int limit, int offset) {
    writer.startTable(11);
    addTimestamp(writer, timestamp);
    addOffset(writer, offset);
    addLimit(writer, limit);
    addCounter(writer, counter);
    addSize(writer, size);
    addDepth(writer, depth);
    addWeight(writer, weight);
    addLength(writer, length);
    addIndex(writer, index);
    addKind(writer, kind);
    addFlagByte(writer, flagByte);
    return finish(writer);
  }

  /**
   * The returned offset refers only to this builder; a parent table or a finish call takes it as
   * input.
   */
  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
