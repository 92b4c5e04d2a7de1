/*
 * Static helpers that write int vectors and a 28-slot record table into a BinaryWriter and return
 * the resulting offsets. Each vector helper opens a vector of 4-byte elements, adds them from last
 * to first and closes it. writeRecordTable adds every field and then closes the table.
 */
package app.telemetry;

import binary.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class TableWriter extends FlatTableBase {
    public static int writeIntArray(BinaryWriter binaryWriter, int[] iArr) {
        binaryWriter.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            binaryWriter.addVectorInt(iArr[length]);
        }
        return binaryWriter.endVector();
    }

    public static int writeIntArrayReversed(BinaryWriter binaryWriter, int[] iArr) {
        // Body is identical to writeIntArray, so the output is the same despite the name.
        binaryWriter.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            binaryWriter.addVectorInt(iArr[length]);
        }
        return binaryWriter.endVector();
    }

    public static int writeIntArrayPadded(BinaryWriter binaryWriter, int[] iArr) {
        // Also identical to writeIntArray and adds no extra bytes of its own.
        binaryWriter.startVector(4, iArr.length, 4);
        for (int length = iArr.length - 1; length >= 0; length--) {
            binaryWriter.addVectorInt(iArr[length]);
        }
        return binaryWriter.endVector();
    }

    public static int writeSingleIntArray(BinaryWriter binaryWriter, int[] iArr) {
        // Always writes a one-element vector holding iArr[0]; later elements are ignored, and an
        // empty array throws ArrayIndexOutOfBoundsException.
        binaryWriter.startVector(4, 1, 4);
        // The loop body runs exactly once, for i equal to 0.
        for (int i = 0; i >= 0; i--) {
            binaryWriter.addVectorInt(iArr[0]);
        }
        return binaryWriter.endVector();
    }

    public static int writeRecordTable(BinaryWriter binaryWriter, int i, long j, short s, int i2, int i3, int i4, int i5, int i6, int i7, long j2, long j3, int i8, int i9, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17, int i18, int i19, int i20, int i21, int i22, int i23) {
        // Parameters map to slots as follows: i to 0, j to 2, s to 3, i2 through i7 to 4 through
        // 9, j2 to 10, j3 to 11, and i8 through i23 to 12 through 27.
        binaryWriter.startTable(28);
        // The three longs are added first, then the ints, then the short last.
        binaryWriter.addLong(11, j3, 0L);
        binaryWriter.addLong(10, j2, 0L);
        binaryWriter.addLong(2, j, 0L);
        binaryWriter.addInt(27, i23, 0);
        binaryWriter.addInt(26, i22, 0);
        binaryWriter.addInt(25, i21, 0);
        binaryWriter.addInt(24, i20, 0);
        binaryWriter.addInt(23, i19, 0);
        binaryWriter.addInt(22, i18, 0);
        binaryWriter.addInt(21, i17, 0);
        binaryWriter.addInt(20, i16, 0);
        binaryWriter.addInt(19, i15, 0);
        binaryWriter.addIntField(18, i14, 0);
        binaryWriter.addIntField(17, i13, 0);
        binaryWriter.addInt(16, i12, 0);
        binaryWriter.addInt(15, i11, 0);
        binaryWriter.addInt(14, i10, 0);
        binaryWriter.addInt(13, i9, 0);
        binaryWriter.addInt(12, i8, 0);
        binaryWriter.addInt(9, i7, 0);
        binaryWriter.addIntField(8, i6, 0);
        binaryWriter.addInt(7, i5, 0);
        binaryWriter.addInt(6, i4, 0);
        binaryWriter.addInt(5, i3, 0);
        binaryWriter.addInt(4, i2, 0);
        // Slot 1 has no parameter and always receives the constant 0.
        binaryWriter.addInt(1, 0, 0);
        binaryWriter.addInt(0, i, 0);
        binaryWriter.addShort(3, s, 0);
        return binaryWriter.endTable();
    }
}
