package app.buffer;

import app.flatbuf.BinaryWriter;

/**
 * The vectors and root table of ListedConfigTask's part: slot 0 the vector of timed records
 * (RecordTable), slot 1 the vector of log lines (EntryView).
 */
public final class BufferUtils {
    private BufferUtils() {
    }

    public static int createDataVector(BinaryWriter writer, int[] offsets) {
        return createOffsetVector(writer, offsets);
    }

    public static int createIdVector(BinaryWriter writer, int[] offsets) {
        return createOffsetVector(writer, offsets);
    }

    public static int createRootTable(BinaryWriter writer, int dataVector, int idVector) {
        writer.startTable(2);
        writer.addOffset(1, idVector, 0);
        writer.addOffset(0, dataVector, 0);
        return writer.endTable();
    }

    private static int createOffsetVector(BinaryWriter writer, int[] offsets) {
        writer.startVector(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            writer.addOffset(offsets[i]);
        }
        return writer.endVector();
    }
}
