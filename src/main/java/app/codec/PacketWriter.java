/*
 * Static helpers that push four int command values into a BinaryWriter and read an int back.
 * writeAndRead reserves room for four entries, then writes them in reverse: op 3 first and op 0
 * last. Each writeOpN passes its own index as the command id and 0 as the third argument, so the
 * caller's value0 ends up written last.
 */
package app.codec;

import app.buffer.BinaryWriter;
import app.buffer.FlatTableBase;

public abstract class PacketWriter extends FlatTableBase {
    public static int readResult(BinaryWriter binaryWriter) {
        return binaryWriter.readInt();
    }

    public static void writeOp0(BinaryWriter binaryWriter, int value) {
        binaryWriter.writeCommand(0, value, 0);
    }

    public static void writeOp1(BinaryWriter binaryWriter, int value) {
        binaryWriter.writeCommand(1, value, 0);
    }

    public static void writeOp2(BinaryWriter binaryWriter, int value) {
        binaryWriter.writeCommand(2, value, 0);
    }

    public static void writeOp3(BinaryWriter binaryWriter, int value) {
        binaryWriter.writeCommand(3, value, 0);
    }

    public static int writeAndRead(BinaryWriter binaryWriter, int value0, int value1, int value2, int value3) {
        binaryWriter.reserve(4);
        writeOp3(binaryWriter, value3);
        writeOp2(binaryWriter, value2);
        writeOp1(binaryWriter, value1);
        writeOp0(binaryWriter, value0);
        return readResult(binaryWriter);
    }
}
