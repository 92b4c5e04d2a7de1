/*
 * Writes a four-int header table: createHeader opens four slots, adds fields from size down to
 * kind, and returns the table offset that endTable produces within this builder.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Header extends Table {
  public static void addKind(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addVersion(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }
  public static void addOffset(FlatBufferBuilder writer, int value) { writer.addInt(2, value, 0); }
  public static void addSize(FlatBufferBuilder writer, int value) { writer.addInt(3, value, 0); }

  /**
   * Any argument equal to 0 is left out of the buffer unless forceDefaults is on, and it still
   * reads back as 0.
   */
  public static int createHeader(FlatBufferBuilder writer, int kind, int version, int offset, int size) {
    writer.startTable(4);
    addSize(writer, size);
    addOffset(writer, offset);
    addVersion(writer, version);
    addKind(writer, kind);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
