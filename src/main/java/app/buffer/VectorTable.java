/*
 * Writes a three-int record and int or long arrays, and reads back a name plus two vectors by
 * index. Builders push array elements from last to first. Readers find a vector through its field
 * offset and step through it by element width.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class VectorTable
extends Ll1LJ_2{
    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, int intSlot2) {
        builder.j1iI(3);
        VectorTable.addIntSlot2(builder, intSlot2);
        VectorTable.addIntSlot1(builder, intSlot1);
        VectorTable.addIntSlot0(builder, intSlot0);
        return VectorTable.endTable(builder);
    }

    public static void addIntSlot2(JLLLLliJ_2 builder, int intSlot2) {
        builder.jLi(2, intSlot2, 0);
    }

    public static void addIntSlot1(JLLLLliJ_2 builder, int intSlot1) {
        builder.jLi(1, intSlot1, 0);
    }

    public static int createIntVector(JLLLLliJ_2 builder, int[] data) {
        // 4 is the width of an int. An empty array still yields a finished zero-length vector.
        builder.JiJ(4, data.length, 4);
        int i = data.length - 1;
        while (i >= 0) {
            builder.ll(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public int getLongCount() {
        // Count and element readers share a field: getLongCount and getLongAt both use 6, and
        // getIntCount and getIntAt both use 8.
        int offset = I1LjL(6);
        if (offset != 0) {
            return this.lL(offset);
        }
        return 0;
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int intSlot0) {
        builder.jLi(0, intSlot0, 0);
    }

    // The root table's offset is stored at the buffer's current position.
    public static VectorTable readRoot(ByteBuffer buffer, VectorTable table) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public int getIntAt(int index) {
        int offset = this.I1LjL(8);
        // Element index i is read 4 * i bytes past the position Ll1LJ returns for the field, so
        // index 3 reads 12 bytes in. An absent field returns 0 for any index.
        return offset != 0 ? this.I1LjL.getInt(this.Ll1LJ(offset) + index * 4) : 0;
    }

    public static VectorTable getRoot(ByteBuffer buffer) {
        return VectorTable.readRoot(buffer, new VectorTable());
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public static int createLongVector(JLLLLliJ_2 builder, long[] data) {
        // 8 is the width of a long, so both the element size and the other width argument are 8
        // here.
        builder.JiJ(8, data.length, 8);
        int i = data.length - 1;
        while (i >= 0) {
            builder.iji(data[i]);
            --i;
        }
        return builder.lLI();
    }

    public String getName() {
        int offset = I1LjL(4);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public int getIntCount() {
        int offset = I1LjL(8);

        if (offset != 0) {
            return this.lL(offset);
        }
        return 0;
    }

    public VectorTable init(int i, ByteBuffer byteBuffer) {
        this.il = i;
        I1LjL = byteBuffer;
        return this;
    }

    public long getLongAt(int index) {
        int offset = I1LjL(6);
        // Longs are 8 bytes apart, so index 2 reads 16 bytes past the vector start.
        return offset != 0 ? this.I1LjL.getLong(this.Ll1LJ(offset) + index * 8) : 0L;
    }
}
