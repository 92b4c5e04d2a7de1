/*
 * Builds a two-int point table and a separate int vector; each yields an offset into the same
 * builder.
 */
package app.schema3;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public abstract class Point2 extends Table {
  public static void addX(FlatBufferBuilder writer, int value) { writer.addInt(0, value, 0); }
  public static void addY(FlatBufferBuilder writer, int value) { writer.addInt(1, value, 0); }

  public static int createPoint(FlatBufferBuilder writer, int x, int y) {
    writer.startTable(2);
    addY(writer, y);
    addX(writer, x);
    return finish(writer);
  }

  public static int finish(FlatBufferBuilder writer) { return writer.endTable(); }

  public static int createPointVector(FlatBufferBuilder writer, int[] data) {
    // For {3, 5} the loop adds 5 and then 3, so the finished vector reads 3, 5 from the front. An
    // empty array gives a zero-length vector.
    writer.startVector(4, data.length, 4);
    // elements are prepended, so they are written back to front
    for (int i = data.length - 1; i >= 0; i--) writer.addInt(data[i]);
    return writer.endVector();
  }
}
