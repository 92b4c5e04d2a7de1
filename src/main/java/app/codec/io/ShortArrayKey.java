/*
 * Keys built from short arrays and ordered element by element through CompareUtils. Equality
 * follows compareTo, and the hash comes from Arrays.hashCode, so the index passed to the base
 * class plays no part in either.
 */
package app.codec.io;

import java.util.Arrays;

public final class ShortArrayKey extends SectionTable.Section.Item<ShortArrayKey> {
    public static final ShortArrayKey EMPTY = new ShortArrayKey(0, SectionFile.EMPTY_SHORT_ARRAY);
    public short[] values;

    public ShortArrayKey(int index, short[] values) {
        super(index);
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortArrayKey)) {
            return false;
        }
        return compareTo((ShortArrayKey) o) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.values);
    }

    @Override
    public int compareTo(ShortArrayKey key) {
        return app.codec.binary.core.io.util.CompareUtils.compareArrays(this.values, key.values);
    }
}
