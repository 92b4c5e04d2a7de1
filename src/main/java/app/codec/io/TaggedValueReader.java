/*
 * Decodes tagged values from a ByteReader. Each value starts with a header byte whose low five
 * bits give the type tag and whose high three bits give an argument that the NumberReader decoders
 * receive; for booleans the argument is the value itself. peekTag reads and caches the header
 * once, and each typed read checks it with expectTag, resets the cache to -1 and decodes the
 * payload, so the next peek reads a fresh header. skipValue uses these reads to step over one
 * value of any known tag, descending into lists and field arrays.
 */
package app.codec.io;

import app.codec.binary.core.io.util.ByteReader;

public final class TaggedValueReader {
    public final ByteReader buffer;
    /**
     * -1 means no header is cached. A tag passed to the constructor counts as already read, but
     * tagArg then stays 0 until a header byte is read.
     */
    public int currentTag = -1;
    /**
     * Set only by readArrayHeader from the first of its two varints.
     */
    public int arrayLength;
    /**
     * High three bits of the last header, so always 0 to 7.
     */
    public int tagArg;

    public TaggedValueReader(ByteReader buffer, int currentTag) {
        this.buffer = buffer;
        this.currentTag = currentTag;
    }

    public TaggedValueReader(BufferSource buffer, int currentTag) {
        this(buffer.getBuffer(), currentTag);
    }

    public int getArrayLength() {
        return this.arrayLength;
    }

    public byte readByte() {
        expectTag(0);
        this.currentTag = -1;
        return (byte) NumberReader.decodeSignedInt(this.buffer, this.tagArg);
    }

    public char readChar() {
        expectTag(3);
        this.currentTag = -1;
        return (char) NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, false);
    }

    /**
     * The tag stays cached when this throws, so a caller can still try a read for a different tag
     * without losing the header.
     */
    public final void expectTag(int expectedTag) {
        int expectedTagArg = peekTag();
        if (expectedTagArg != expectedTag) {
            throw new IllegalStateException(String.format("Expected %x but was %x", Integer.valueOf(expectedTag), Integer.valueOf(peekTag())));
        }
    }

    public int readFieldId() {
        return VarInt.decodeUnsigned(this.buffer);
    }

    public int readListLength() {
        expectTag(28);
        this.currentTag = -1;
        return VarInt.decodeUnsigned(this.buffer);
    }

    public boolean readBoolean() {
        expectTag(31);
        this.currentTag = -1;
        // No payload follows a boolean; any nonzero argument means true.
        return this.tagArg != 0;
    }

    public int readUnsignedInt() {
        expectTag(27);
        this.currentTag = -1;
        return NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, false);
    }

    /**
     * The first varint is kept in arrayLength; the second is returned, and skipValue uses it as
     * the number of field id and value pairs to walk.
     */
    public int readArrayHeader() {
        expectTag(29);
        this.currentTag = -1;
        this.arrayLength = VarInt.decodeUnsigned(this.buffer);
        return VarInt.decodeUnsigned(this.buffer);
    }

    public float readFloat() {
        expectTag(16);
        this.currentTag = -1;
        return Float.intBitsToFloat(NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, true));
    }

    public double readDouble() {
        expectTag(17);
        this.currentTag = -1;
        return Double.longBitsToDouble(NumberReader.decodeUnsignedLong(this.buffer, this.tagArg, true));
    }

    public short readShort() {
        expectTag(2);
        this.currentTag = -1;
        return (short) NumberReader.decodeSignedInt(this.buffer, this.tagArg);
    }

    public int readFixedInt() {
        expectTag(4);
        this.currentTag = -1;
        return NumberReader.decodeSignedInt(this.buffer, this.tagArg);
    }

    public int readSignedVarInt() {
        expectTag(23);
        this.currentTag = -1;
        return NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, false);
    }

    public int readCompactLong() {
        expectTag(24);
        this.currentTag = -1;
        return NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, false);
    }

    public int readVarInt() {
        expectTag(25);
        this.currentTag = -1;
        return NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, false);
    }

    public long readLong() {
        expectTag(6);
        this.currentTag = -1;
        return NumberReader.decodeSignedLong(this.buffer, this.tagArg);
    }

    public int readCompactInt() {
        expectTag(26);
        this.currentTag = -1;
        return NumberReader.decodeUnsignedInt(this.buffer, this.tagArg, false);
    }

    /**
     * Lists recurse once per element, and field arrays read a field id before each nested value.
     * An unknown tag ends the walk with a FormatException.
     */
    public void skipValue() {
        int currentTag = peekTag();
        switch (currentTag) {
            case 0:
                readByte();
                break;
            case 2:
                readShort();
                break;
            case 3:
                readChar();
                break;
            case 4:
                readFixedInt();
                break;
            case 6:
                readLong();
                break;
            case 16:
                readFloat();
                break;
            case 17:
                readDouble();
                break;
            case 23:
                readSignedVarInt();
                break;
            case 24:
                readCompactLong();
                break;
            case 25:
                readVarInt();
                break;
            case 26:
                readCompactInt();
                break;
            case 27:
                readUnsignedInt();
                break;
            case 28:
                int len = readListLength();
                for (int i = 0; i < len; i++) {
                    skipValue();
                }
                break;
            case 29:
                int len2 = readArrayHeader();
                for (int i2 = 0; i2 < len2; i2++) {
                    readFieldId();
                    skipValue();
                }
                break;
            case 30:
                skipNull();
                break;
            case 31:
                readBoolean();
                break;
            default:
                throw new FormatException("Unexpected type: " + Integer.toHexString(this.currentTag));
        }
    }

    public void skipNull() {
        expectTag(30);
        this.currentTag = -1;
    }

    /**
     * Example: header 0x3C gives tag 28 (a list) and argument 1.
     */
    public int peekTag() {
        if (this.currentTag == -1) {
            // low 5 bits hold the tag, high 3 bits its argument
            int headerByte = this.buffer.readByte() & 255;
            this.currentTag = headerByte & 31;
            this.tagArg = (headerByte & 224) >> 5;
        }
        return this.currentTag;
    }
}
