/*
 * Builds event tables and int vectors with a FlatBufferBuilder. createEvent opens nine slots, adds
 * each value through its add method, and closes the table to get its offset. createEventVector
 * writes a standalone vector of ints whose offset another table can store.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Event extends Table {
  public static void addType(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addSource(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }
  public static void addTarget(FlatBufferBuilder writer, int value) { writer.addInt(2, value, 0); }
  public static void addEnd(FlatBufferBuilder writer, long value) { writer.addLong(3, value, 0L); }
  public static void addStart(FlatBufferBuilder writer, long value) { writer.addLong(4, value, 0L); }
  public static void addCode(FlatBufferBuilder writer, short value) { writer.addShort(5, value, 0); }
  public static void addLevel(FlatBufferBuilder writer, int value) { writer.addInt(6, value, 0); }
  public static void addPriority(FlatBufferBuilder writer, int value) { writer.addInt(7, value, 0); }
  public static void addDuration(FlatBufferBuilder writer, int value) { writer.addInt(8, value, 0); }

  /**
   * Fields go in by size: the two longs first, then the ints, then the short last. This keeps
   * padding to a minimum as the builder writes back to front.
   */
  public static int createEvent(FlatBufferBuilder writer, int type, int source, int target, long end, long start, short code, int level, int priority, int duration) {
    writer.startTable(9);
    addStart(writer, start);
    addEnd(writer, end);
    addDuration(writer, duration);
    addPriority(writer, priority);
    addLevel(writer, level);
    addTarget(writer, target);
    addSource(writer, source);
    addType(writer, type);
    addCode(writer, code);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }

  public static int createEventVector(FlatBufferBuilder writer, int[] data) {
    // The arguments are the element size 4, the count, and 4-byte alignment. For {7, 8, 9} the
    // loop adds 9, 8, then 7, so readers see 7, 8, 9.
    writer.startVector(4, data.length, 4);
    // elements are prepended, so they are written back to front
    for (int i = data.length - 1; i >= 0; i--) writer.addInt(data[i]);
    return writer.endVector();
  }
}
