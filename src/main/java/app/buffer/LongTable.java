/*
 * Both writes and reads a thirteen-slot record. The static add methods and createTable push values
 * into the builder widest first: the five longs, then the ints and offsets, then the byte.
 * Instance getters read from the ByteBuffer and table position that init stores. readRoot and
 * getRoot locate the root table in a little-endian buffer. Each getter asks I1LjL for the field's
 * offset and returns 0 or null when that offset is 0.
 */
package app.buffer;

import JJl.JLLLLliJ_2;
import JJl.Ll1LJ_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongTable
extends Ll1LJ_2{
    public static void addIntSlot1(JLLLLliJ_2 builder, int value) {
        builder.jLi(1, value, 0);
    }

    public static int createTable(JLLLLliJ_2 builder, int intSlot0, int intSlot1, int offsetSlot2, byte byteSlot3,
                                  int intSlot4, int intSlot5, int offsetSlot6, long longSlot7, long longSlot8, long longSlot9, long longSlot10, int intSlot11,
                                  long longSlot12) {
        // Thirteen covers slot indices 0 to 12.
        builder.j1iI(13);
        // The order is long slots 12, 10, 9, 8 and 7, then 4-byte slots 11, 6, 5, 4, 2, 1 and 0,
        // then slot 3's byte last.
        LongTable.addLongSlot12(builder, longSlot12);
        LongTable.addLongSlot10(builder, longSlot10);
        LongTable.addLongSlot9(builder, longSlot9);
        LongTable.addLongSlot8(builder, longSlot8);
        LongTable.addLongSlot7(builder, longSlot7);
        LongTable.addIntSlot11(builder, intSlot11);
        LongTable.addOffsetSlot6(builder, offsetSlot6);
        LongTable.addIntSlot5(builder, intSlot5);
        LongTable.addIntSlot4(builder, intSlot4);
        LongTable.addOffsetSlot2(builder, offsetSlot2);
        LongTable.addIntSlot1(builder, intSlot1);
        LongTable.addIntSlot0(builder, intSlot0);
        LongTable.addByte(builder, byteSlot3);
        return LongTable.endTable(builder);
    }

    public static void addLongSlot9(JLLLLliJ_2 builder, long value) {
        builder.iIIl(9, value, 0L);
    }

    public static void addLongSlot10(JLLLLliJ_2 builder, long value) {
        builder.iIIl(10, value, 0L);
    }

    public static void addLongSlot8(JLLLLliJ_2 builder, long value) {
        builder.iIIl(8, value, 0L);
    }

    public static void addIntSlot5(JLLLLliJ_2 builder, int value) {
        builder.jLi(5, value, 0);
    }

    public static void addOffsetSlot6(JLLLLliJ_2 builder, int value) {
        builder.lLLILJj(6, value, 0);
    }

    public static void addIntSlot0(JLLLLliJ_2 builder, int value) {
        builder.jLi(0, value, 0);
    }

    public static void addByte(JLLLLliJ_2 builder, byte value) {
        builder.Ll1LJ(3, value, 0);
    }

    public static int endTable(JLLLLliJ_2 builder) {
        return builder.IIiiJl();
    }

    public String getTitle() {
        // Getter arguments step by two from 4, and each matches slot (n - 4) / 2 of the add
        // methods. So 12 here matches slot 4, and getFlag's 10 matches addByte's slot 3.
        int offset = I1LjL(12);
        if (offset != 0) {
            // The field offset is relative to the table position that init stored. Adding the two
            // gives the absolute index in the buffer.
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public static void addIntSlot11(JLLLLliJ_2 builder, int value) {
        builder.jLi(11, value, 0);
    }

    public static void addLongSlot7(JLLLLliJ_2 builder, long value) {
        builder.iIIl(7, value, 0L);
    }

    public static void addOffsetSlot2(JLLLLliJ_2 builder, int value) {
        builder.lLLILJj(2, value, 0);
    }

    public int getLength() {
        int offset = I1LjL(8);
        if (offset != 0) {
            return this.I1LjL.getInt(offset + this.il);
        }
        return 0;
    }

    public static void addIntSlot4(JLLLLliJ_2 builder, int value) {
        builder.jLi(4, value, 0);
    }

    public static void addLongSlot12(JLLLLliJ_2 builder, long value) {
        builder.iIIl(12, value, 0L);
    }

    // The root table's offset is stored at the buffer's current position.
    public static LongTable readRoot(ByteBuffer buffer, LongTable table) {
        // ByteBuffer.order changes the caller's buffer, so every later read on it, including the
        // caller's own, is little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The stored int is relative to the position. With position 8 and a stored 16, the table
        // starts at 24. getInt(int) is an absolute read, so the position is not advanced.
        return table.init(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public static LongTable getRoot(ByteBuffer buffer) {
        // Allocates a new LongTable on each call. readRoot lets a caller reuse an existing
        // instance instead.
        return LongTable.readRoot(buffer, new LongTable());
    }

    public String getLabel() {
        int offset = I1LjL(6);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public long getUpdatedAt() {
        // Long getters read 8 bytes with getLong at the resolved index, in the buffer's current
        // byte order.
        int offset = I1LjL(24);
        if (offset != 0) {
            return this.I1LjL.getLong(offset + this.il);
        }
        return 0L;
    }

    public String getNote() {
        int offset = I1LjL(26);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public String getName() {
        int offset = I1LjL(4);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }

    public byte getFlag() {
        int offset = I1LjL(10);
        if (offset != 0) {
            return this.I1LjL.get(offset + this.il);
        }
        return 0;
    }

    public LongTable init(int i, ByteBuffer byteBuffer) {
        // Nothing is validated here. Later getters read at positions derived from these two
        // values.
        this.il = i;
        I1LjL = byteBuffer;
        return this;
    }

    public int getLevel() {
        int offset = I1LjL(16);
        if (offset != 0) {
            return this.I1LjL.getInt(offset + this.il);
        }
        return 0;
    }

    public long getTotal() {
        int offset = I1LjL(22);
        if (offset != 0) {
            return this.I1LjL.getLong(offset + this.il);
        }
        return 0L;
    }

    public long getCreatedAt() {
        int offset = I1LjL(28);
        if (offset != 0) {
            return this.I1LjL.getLong(offset + this.il);
        }
        return 0L;
    }

    public String getOwner() {
        int offset = I1LjL(14);
        if (offset != 0) {
            return JLLLLliJ(offset + this.il);
        }
        return null;
    }
}
