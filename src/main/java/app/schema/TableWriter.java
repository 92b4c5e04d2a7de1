/*
 * Static helpers that write tables and vectors through a BinaryWriter. createConfigTable opens a
 * 30-slot table, adds one value per slot, closes the table and returns its offset. Each addXSlotN
 * helper writes slot N with a default of 0, and the helpers can also be called one by one between
 * writer.startTable and endTable. The three create*Vector methods share one body and return the
 * vector's offset.
 */
package app.schema;

import flatbuf.BinaryWriter;
import flatbuf.FlatTableBase;

public abstract class TableWriter extends FlatTableBase {
	/**
	 * Declares intArray.length elements of 4 bytes with 4-byte alignment, then adds them from the
	 * last index down to 0. An empty array skips the loop and still produces an empty vector.
	 */
	public static int createIntVector(BinaryWriter writer, int intArray[]) {
		writer.startVector(4, intArray.length, 4);
		for (int i = intArray.length - 1; i >= 0; i--)
			writer.addInt(intArray[i]);

		return writer.endVector();
	}

	public static void addIntSlot23(BinaryWriter writer, int v) {
		writer.addIntField(23, v, 0);
	}

	public static int createConfigTable(BinaryWriter writer, int v0, int v1, long v2, short v3, int v4, 
			int v5, int v6, int v7, int v8, long v9, long v10, int v11, int v12, int v13, int v14, byte v15, 
			int v16, int v17, long v18, long v19, int v20, int v21, int v22, int v23, int v24, int v25, int v26, 
			int v27, int v28, int v29) {
		// Slots 7, 13, 14 and 22 are written with addOffsetField, so v7, v13, v14 and v22 must be
		// offsets returned by earlier vector or table creation on this writer, not plain numbers.
		writer.startTable(30);
		// Fields are added from the widest type to the narrowest.
		addLongSlot19(writer, v19);
		addLongSlot18(writer, v18);
		addLongSlot10(writer, v10);
		addLongSlot9(writer, v9);
		addLongSlot2(writer, v2);
		addIntSlot29(writer, v29);
		addIntSlot28(writer, v28);
		addIntSlot27(writer, v27);
		addIntSlot26(writer, v26);
		addIntSlot25(writer, v25);
		addIntSlot24(writer, v24);
		addIntSlot23(writer, v23);
		addIntSlot22(writer, v22);
		addIntSlot21(writer, v21);
		addIntSlot20(writer, v20);
		addIntSlot17(writer, v17);
		addIntSlot16(writer, v16);
		addIntSlot14(writer, v14);
		addIntSlot13(writer, v13);
		addIntSlot12(writer, v12);
		addIntSlot11(writer, v11);
		addIntSlot8(writer, v8);
		addIntSlot7(writer, v7);
		addIntSlot6(writer, v6);
		addIntSlot5(writer, v5);
		addIntSlot4(writer, v4);
		addIntSlot1(writer, v1);
		addIntSlot0(writer, v0);
		addShortSlot3(writer, v3);
		addByteSlot15(writer, v15);
		// The returned offset identifies this table when it is used as an offset field or a vector
		// element elsewhere.
		return endTable(writer);
	}

	public static void addLongSlot18(BinaryWriter writer, long v) {
		writer.addLongField(18, v, 0L);
	}

	public static void addIntSlot25(BinaryWriter writer, int v) {
		writer.addIntField(25, v, 0);
	}

	/**
	 * Although the method is named as an int slot, it records v as an offset, as the slot 13, 14
	 * and 22 helpers do.
	 */
	public static void addIntSlot7(BinaryWriter writer, int v) {
		writer.addOffsetField(7, v, 0);
	}

	public static void addIntSlot8(BinaryWriter writer, int v) {
		writer.addIntField(8, v, 0);
	}

	public static void addIntSlot26(BinaryWriter writer, int v) {
		writer.addIntField(26, v, 0);
	}

	public static void addIntSlot4(BinaryWriter writer, int v) {
		writer.addIntField(4, v, 0);
	}

	public static void addIntSlot28(BinaryWriter writer, int v) {
		writer.addIntField(28, v, 0);
	}

	public static void addLongSlot10(BinaryWriter writer, long v) {
		writer.addLongField(10, v, 0L);
	}

	/**
	 * This has the same body as createIntVector and writes each value as a raw 4-byte int in
	 * reverse index order.
	 */
	public static int createOffsetVector(BinaryWriter writer, int offsetArray[]) {
		writer.startVector(4, offsetArray.length, 4);
		for (int i = offsetArray.length - 1; i >= 0; i--)
			writer.addInt(offsetArray[i]);

		return writer.endVector();
	}

	public static void addLongSlot9(BinaryWriter writer, long v) {
		writer.addLongField(9, v, 0L);
	}

	public static void addIntSlot20(BinaryWriter writer, int v) {
		writer.addIntField(20, v, 0);
	}

	public static void addLongSlot2(BinaryWriter writer, long v) {
		writer.addLongField(2, v, 0L);
	}

	public static void addIntSlot11(BinaryWriter writer, int v) {
		writer.addIntField(11, v, 0);
	}

	public static void addIntSlot14(BinaryWriter writer, int v) {
		writer.addOffsetField(14, v, 0);
	}

	public static void addIntSlot13(BinaryWriter writer, int v) {
		writer.addOffsetField(13, v, 0);
	}

	public static int createRefVector(BinaryWriter writer, int vector[]) {
		writer.startVector(4, vector.length, 4);
		for (int i = vector.length - 1; i >= 0; i--)
			writer.addInt(vector[i]);

		return writer.endVector();
	}

	public static void addShortSlot3(BinaryWriter writer, short v) {
		writer.addShortField(3, v, 0);
	}

	public static void addIntSlot27(BinaryWriter writer, int v) {
		writer.addIntField(27, v, 0);
	}

	/**
	 * Wraps writer.endTable, which finishes the table opened by the last startTable and returns
	 * its offset.
	 */
	public static int endTable(BinaryWriter writer) {
		return writer.endTable();
	}

	public static void addIntSlot17(BinaryWriter writer, int v) {
		writer.addIntField(17, v, 0);
	}

	public static void addIntSlot16(BinaryWriter writer, int v) {
		writer.addIntField(16, v, 0);
	}

	public static void addIntSlot1(BinaryWriter writer, int v) {
		writer.addIntField(1, v, 0);
	}

	public static void addIntSlot5(BinaryWriter writer, int v) {
		writer.addIntField(5, v, 0);
	}

	public static void addLongSlot19(BinaryWriter writer, long v) {
		writer.addLongField(19, v, 0L);
	}

	public static void addIntSlot12(BinaryWriter writer, int v) {
		writer.addIntField(12, v, 0);
	}

	public static void addIntSlot24(BinaryWriter writer, int v) {
		writer.addIntField(24, v, 0);
	}

	public static void addIntSlot6(BinaryWriter writer, int v) {
		writer.addIntField(6, v, 0);
	}

	public static void addIntSlot29(BinaryWriter writer, int v) {
		writer.addIntField(29, v, 0);
	}

	public static void addIntSlot0(BinaryWriter writer, int v) {
		writer.addIntField(0, v, 0);
	}

	public static void addIntSlot22(BinaryWriter writer, int v) {
		writer.addOffsetField(22, v, 0);
	}

	/**
	 * This is the only byte-width slot, and createConfigTable adds it last.
	 */
	public static void addByteSlot15(BinaryWriter writer, byte b) {
		writer.addByteField(15, b, 0);
	}

	public static void addIntSlot21(BinaryWriter writer, int v) {
		writer.addIntField(21, v, 0);
	}
}
