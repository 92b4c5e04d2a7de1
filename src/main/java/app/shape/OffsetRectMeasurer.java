/*
 * Decorates another RectMeasurer by adding a fixed offset to its result, clamped so the result
 * never drops below zero. Nested offset wrappers are merged when constructed. Equality and the
 * hash code compare the innermost measurer and the summed offset.
 */
package app.shape;

import android.graphics.RectF;

import java.util.Arrays;

public final class OffsetRectMeasurer implements RectMeasurer {
    private final RectMeasurer inner;
    private final float offset;

    public OffsetRectMeasurer(float offset, RectMeasurer inner) {
        // flatten nested offsets into a single wrapper
        while (inner instanceof OffsetRectMeasurer) {
            offset += ((OffsetRectMeasurer) inner).offset;
            inner = ((OffsetRectMeasurer) inner).inner;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof OffsetRectMeasurer) {
            final OffsetRectMeasurer offsetRect = (OffsetRectMeasurer) other;
            return inner.equals(offsetRect.inner) && offset == offsetRect.offset;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{inner, offset});
    }

    @Override
    public float applyOffset(RectF rect) {
        // For example, an inner result of 4 with offset -6 gives max(0, -2) = 0.
        return Math.max(0f, inner.applyOffset(rect) + offset);
    }
}
