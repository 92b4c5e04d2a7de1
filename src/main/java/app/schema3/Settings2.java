/*
 * Builds a seventeen-slot settings table from longs, ints, a short, bytes, booleans and three
 * offset fields. The scalar add methods write values inline, while addSpan, addCap and addIdx
 * store references to objects already finished in the same builder. createSettings opens the
 * table, adds every slot ordered by size, and returns the offset from endTable.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Settings2 extends Table {
  public static void addPort(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addActive(FlatBufferBuilder writer, boolean value) { writer.addBoolean(1, value, false); }
  public static void addLevel(FlatBufferBuilder writer, byte value) { writer.addByte(2, value, 0); }
  public static void addMode(FlatBufferBuilder writer, byte value) { writer.addByte(3, value, 0); }
  public static void addTimeout(FlatBufferBuilder writer, int value) { writer.addInt(4, value, 0); }
  public static void addRetries(FlatBufferBuilder writer, int value) { writer.addInt(5, value, 0); }
  public static void addLimit(FlatBufferBuilder writer, int value) { writer.addInt(6, value, 0); }
  public static void addBase(FlatBufferBuilder writer, long value) { writer.addLong(7, value, 0L); }
  public static void addShort(FlatBufferBuilder writer, short value) { writer.addShort(8, value, 0); }
  /**
   * A nonzero value must be an offset that the same builder returned before startTable. It is
   * stored relative to this slot, and 0 means the field is absent.
   */
  public static void addSpan(FlatBufferBuilder writer, int value) { writer.addOffset(9, value, 0); }
  public static void addCap(FlatBufferBuilder writer, int value) { writer.addOffset(10, value, 0); }
  public static void addBuffer(FlatBufferBuilder writer, int value) { writer.addInt(11, value, 0); }
  public static void addVerbose(FlatBufferBuilder writer, boolean value) { writer.addBoolean(12, value, false); }
  public static void addStrict(FlatBufferBuilder writer, boolean value) { writer.addBoolean(13, value, false); }
  public static void addMax(FlatBufferBuilder writer, long value) { writer.addLong(14, value, 0L); }
  public static void addMin(FlatBufferBuilder writer, long value) { writer.addLong(15, value, 0L); }
  public static void addIdx(FlatBufferBuilder writer, int value) { writer.addOffset(16, value, 0); }

  /**
   * Build whatever span, cap and idx point to before calling this, because no other object may be
   * started while this table is open.
   */
  public static int createSettings(FlatBufferBuilder writer, int port, boolean active, byte level, byte mode, int timeout, int retries, int limit, long base, short shortValue, int span, int cap, int buffer, boolean verbose, boolean strict, long max, long min, int idx) {
    writer.startTable(17);
    // Fields go in widest first: the three longs, then idx, buffer, cap, span and the other ints,
    // then the short, then the booleans and bytes. This order keeps padding minimal.
    addMin(writer, min);
    addMax(writer, max);
    addBase(writer, base);
    addIdx(writer, idx);
    addBuffer(writer, buffer);
    addCap(writer, cap);
    addSpan(writer, span);
    addLimit(writer, limit);
    addRetries(writer, retries);
    addTimeout(writer, timeout);
    addPort(writer, port);
    addShort(writer, shortValue);
    addStrict(writer, strict);
    addVerbose(writer, verbose);
    addMode(writer, mode);
    addLevel(writer, level);
    addActive(writer, active);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
