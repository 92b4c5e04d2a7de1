/*
 * Builds a two-int table, adding second and then first, and returns its offset from endTable;
 * either value equal to 0 is left out unless the builder forces defaults.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Pair2 extends Table {
  public static void addFirst(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addSecond(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }

  public static int createPair(FlatBufferBuilder writer, int first, int second) {
    writer.startTable(2);
    addSecond(writer, second);
    addFirst(writer, first);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
