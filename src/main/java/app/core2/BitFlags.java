/*
 * Mutable bit set over a long. addFlag ORs the flag in place and returns the same object. hasFlag
 * is true only when every bit of the flag is set; for example, bits 0b110 has 0b100 but not 0b101.
 */
package app.core2;

public class BitFlags {
    public static final BitFlags EMPTY = empty();
    private long bits;

    private BitFlags(long bits) {
        this.bits = bits;
    }

    public static BitFlags empty() {
        return create();
    }

    public static BitFlags create() {
        return new BitFlags(0);
    }

    public boolean hasFlag(int flag) {
        long bits = this.bits;
        long mask = (long) flag;
        return (bits & mask) == mask;
    }

    public BitFlags addFlag(int flag) {
        this.bits |= (long) flag;
        return this;
    }
}
