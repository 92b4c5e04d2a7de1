/*
 * Serializes a five-slot session table of three ints and two booleans and returns the offset from
 * endTable. Values equal to their default (0 or false) are left out unless the builder forces
 * defaults.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Session extends Table {
  public static void addId(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addEnabled(FlatBufferBuilder writer, boolean value) { writer.addBoolean(1, value, false); }
  public static void addActive(FlatBufferBuilder writer, boolean value) { writer.addBoolean(2, value, false); }
  public static void addRetries(FlatBufferBuilder writer, int value) { writer.addInt(3, value, 0); }
  public static void addTimeout(FlatBufferBuilder writer, int value) { writer.addInt(4, value, 0); }

  /**
   * The ints timeout, retries and id come first, then the one-byte booleans, which keeps the
   * four-byte fields aligned without padding.
   */
  public static int createSession(FlatBufferBuilder writer, int id, boolean enabled, boolean active, int retries, int timeout) {
    writer.startTable(5);
    addTimeout(writer, timeout);
    addRetries(writer, retries);
    addId(writer, id);
    addActive(writer, active);
    addEnabled(writer, enabled);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }
}
