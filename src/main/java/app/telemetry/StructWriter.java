/*
 * Writes an int vector and a three-slot table into a BinaryWriter, returning the offsets the
 * writer gives back.
 */
package app.telemetry;

import binary.BinaryWriter;
import app.flatbuf.FlatTableBase;

public abstract class StructWriter extends FlatTableBase {
    public static int writeIntVector(BinaryWriter binaryWriter, int[] iArr) {
        binaryWriter.startVector(4, iArr.length, 4);
        // Elements are added from the last index to the first.
        for (int length = iArr.length - 1; length >= 0; length--) {
            binaryWriter.addInt32(iArr[length]);
        }
        return binaryWriter.endVector();
    }

    public static int writeSmallTable(BinaryWriter binaryWriter, int i, int i2, int i3) {
        binaryWriter.startTable(3);
        // Slots are filled from 2 down to 0, each with default 0.
        binaryWriter.addIntField(2, i3, 0);
        binaryWriter.addInt(1, i2, 0);
        binaryWriter.addInt(0, i, 0);
        return binaryWriter.endTable();
    }
}
