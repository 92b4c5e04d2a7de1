/*
 * Writes and reads a thirteen-slot record of ints, doubles, floats, a long, a byte and an offset.
 * createTable pushes the long and the doubles first, then the 4-byte values, then the byte, and
 * returns the int from ending the table. Getters read from the ByteBuffer and position stored by
 * init, returning 0, 0.0 or null when the field offset is 0. readRoot resolves the root position
 * in a little-endian buffer.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PrimitiveTable
extends Ll1LJ_2{
    public String getDescription() {
        // Getter arguments step by two from 4 and match slot (n - 4) / 2. So 28 here is slot 12,
        // and getFlag's 18 is slot 7, the slot addByte writes.
        int offset = I1LjL(28);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    /**
     * Only stores the position and buffer. Getters later add their field offsets to this position.
     */
    public PrimitiveTable init(int i, ByteBuffer byteBuffer) {
        this.il = i;
        I1LjL = byteBuffer;
        return this;
    }

    public String getName() {
        int offset = I1LjL(24);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public String getTag() {
        int offset = I1LjL(6);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public byte getFlag() {
        int offset = I1LjL(18);
        if (offset != 0) {
            return this.I1LjL.get(offset + this.il);
        }
        return 0;
    }

    public double getWeight() {
        int offset = I1LjL(10);
        if (offset != 0) {
            // Double getters read 8 bytes at the resolved index in the buffer's current order,
            // which is little-endian after readRoot.
            return this.I1LjL.getDouble(offset + this.il);
        }
        return 0.0;
    }

    public double getScore() {
        int offset = I1LjL(12);
        if (offset != 0) {
            return this.I1LjL.getDouble(offset + this.il);
        }
        return 0.0;
    }

    public static void addLong(JLLLLliJ_2 builder, long value) {
        builder.iIIl(11, value, 0L);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int value) {
        builder.jLi(1, value, 0);
    }

    public static void addFloat(JLLLLliJ_2 builder, float value) {
        // This writes the float at slot 9. As for the other float slots, the third argument is the
        // double literal 0.0.
        builder.LLLIJij(9, value, 0.0);
    }

    public static void addOffsetSlot8(JLLLLliJ_2 builder, int value) {
        builder.lLLILJj(8, value, 0);
    }

    public int getCount() {
        int offset = I1LjL(4);
        if (offset != 0) {
            return this.I1LjL.getInt(offset + this.il);
        }
        return 0;
    }

    public static void addDouble(JLLLLliJ_2 builder, double value) {
        // Despite the plain name, this writes slot 3. addDoubleSlot2 and addDoubleSlot4 cover the
        // other two doubles.
        builder.jII(3, value, 0.0);
    }

    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, double doubleSlot2,
                                  double doubleSlot3, double doubleSlot4, float floatSlot5, float floatSlot6, byte byteSlot7, int offsetSlot8,
                                  float floatSlot9, int intSlot10, long longSlot11, int intSlot12) {
        // Thirteen covers slots 0 to 12.
        builder.j1iI(13);
        // 8-byte values go first (long slot 11, then doubles 4, 3 and 2). Then come 4-byte slots
        // 12, 10, 9, 8, 6, 5, 1 and 0, and the byte at slot 7 goes last.
        PrimitiveTable.addLong(builder, longSlot11);
        PrimitiveTable.addDoubleSlot4(builder, doubleSlot4);
        PrimitiveTable.addDouble(builder, doubleSlot3);
        PrimitiveTable.addDoubleSlot2(builder, doubleSlot2);
        PrimitiveTable.addIntSlot12(builder, intSlot12);
        PrimitiveTable.addIntSlot10(builder, intSlot10);
        PrimitiveTable.addFloat(builder, floatSlot9);
        PrimitiveTable.addOffsetSlot8(builder, offsetSlot8);
        PrimitiveTable.addFloatSlot6(builder, floatSlot6);
        PrimitiveTable.addFloatSlot5(builder, floatSlot5);
        PrimitiveTable.addIntSlot1(builder, intSlot1);
        // intSlot0 is written to slot 0 through lLLILJj, the same call the offset slots use.
        PrimitiveTable.addOffsetSlot0(builder, intSlot0);
        PrimitiveTable.addByte(builder, byteSlot7);
        return PrimitiveTable.endTable(builder);
    }

    public static void addOffsetSlot0(JLLLLliJ_2 builder, int value) {
        builder.lLLILJj(0, value, 0);
    }

    // The root table's offset is stored at the buffer's current position.
    public static PrimitiveTable readRoot(ByteBuffer buffer, PrimitiveTable table) {
        // order() changes the caller's buffer for all later reads, not just this one.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // getInt(int) reads without moving the position. With position 0 and a stored value of 40,
        // the table starts at 40.
        return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public float getRatio() {
        int offset = I1LjL(16);
        if (offset != 0) {
            // Float getters read 4 bytes with getFloat.
            return this.I1LjL.getFloat(offset + this.il);
        }
        return 0.0f;
    }

    public static void addIntSlot12(JLLLLliJ_2 builder, int value) {
        builder.jLi(12, value, 0);
    }

    public static void addDoubleSlot2(JLLLLliJ_2 builder, double value) {
        builder.jII(2, value, 0.0);
    }

    public static void addByte(JLLLLliJ_2 builder, byte value) {
        builder.Ll1LJ(7, value, 0);
    }

    public static void addFloatSlot5(JLLLLliJ_2 builder, float value) {
        builder.LLLIJij(5, value, 0.0);
    }

    public float getScale() {
        int offset = I1LjL(14);
        if (offset != 0) {
            return this.I1LjL.getFloat(offset + this.il);
        }
        return 0.0f;
    }

    public static void addFloatSlot6(JLLLLliJ_2 builder, float value) {
        builder.LLLIJij(6, value, 0.0);
    }

    public static void addDoubleSlot4(JLLLLliJ_2 builder, double value) {
        builder.jII(4, value, 0.0);
    }

    public static void addIntSlot10(JLLLLliJ_2 builder, int value) {
        builder.jLi(10, value, 0);
    }

    public static PrimitiveTable getRoot(ByteBuffer buffer) {
        // Creates a fresh PrimitiveTable on each call. Pass an existing one to readRoot to reuse
        // it.
        return PrimitiveTable.readRoot(buffer, new PrimitiveTable());
    }

    public double getRate() {
        int offset = I1LjL(8);
        if (offset != 0) {
            return this.I1LjL.getDouble(offset + this.il);
        }
        return 0.0;
    }

    public long getTimestamp() {
        // The argument 26 matches slot 11, the slot addLong writes.
        int offset = I1LjL(26);
        if (offset != 0) {
            return this.I1LjL.getLong(offset + this.il);
        }
        return 0L;
    }

    public float getSpeed() {
        int offset = I1LjL(22);
        if (offset != 0) {
            return this.I1LjL.getFloat(offset + this.il);
        }
        return 0.0f;
    }

    public int getSize() {
        int offset = I1LjL(20);
        if (offset != 0) {
            return this.I1LjL.getInt(offset + this.il);
        }
        return 0;
    }
}
