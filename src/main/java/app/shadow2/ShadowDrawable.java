/*
 * Wraps a content drawable and holds the data for a rounded drop shadow drawn around it. It keeps
 * a corner radius, a shadow size capped at a maximum, a derived offset, and two paints that share
 * a fill style: one anti-aliased for corners, one without anti-aliasing for edges. setShadowSize
 * checks and normalises the sizes. When a value changes, it recomputes the offset, marks the
 * drawable dirty and invalidates it.
 */
package app.shadow2;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

public class ShadowDrawable extends DrawableWrapperCompat {
    // Shadow offset relative to the shadow size
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private static final double COS_45 = Math.cos(Math.toRadians(45));

    private final RectF bounds;
    private final Paint edgePaint;

    private boolean dirty = true;
    private final Paint cornerPaint;
    private float shadowSize;
    private float maxShadowSize;
    private float cornerRadius;
    private float rawShadowSize;

    private float shadowOffset;

    private boolean useCompatPadding = true;
    private boolean clamped = false;

    private final int startShadowColor = 0x44000000;
    private final int endShadowColor = 0x14000000;
    private final int transparentColor = 0x00000000;

    public ShadowDrawable(Resources resources, Drawable contentDrawable, float radius, float shadowSize, float maxShadowSize) {
        super(contentDrawable);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        // The corner radius is rounded to a whole pixel.
        this.cornerRadius = Math.round(radius);
        this.bounds = new RectF();

        edgePaint = new Paint(cornerPaint);
        edgePaint.setAntiAlias(false);
        setShadowSize(shadowSize, maxShadowSize);
    }

    /**
     * Odd results drop by one. For example, 5.4 rounds to 5 and becomes 4, while 6.6 rounds to 7
     * and becomes 6.
     */
    private static int roundToEven(float value) {
        // Round to nearest whole number.
        int i = Math.round(value);
        // If it's odd.
        if (i % 2 == 1) {
            // Subtract one to make it even.
            i--;
        }

        return i;
    }

    void setShadowSize(float shadowSize, float maxShadowSize) {
        // Negative sizes throw before any state changes.
        if (shadowSize < 0 || maxShadowSize < 0) {
            throw new IllegalArgumentException("invalid shadow size");
        }

        shadowSize = ShadowDrawable.roundToEven(shadowSize);
        maxShadowSize = ShadowDrawable.roundToEven(maxShadowSize);

        // The shadow can never exceed the maximum. With sizes 6 and 4, the shadow becomes 4 and
        // clamped is set.
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
            if (!clamped) {
                clamped = true;
            }
        }

        // Only an actual change triggers the recompute and invalidation, so repeated calls with
        // the same sizes are cheap.
        if (this.shadowSize != shadowSize
                || this.maxShadowSize != maxShadowSize) {
            this.shadowSize = shadowSize;
            this.maxShadowSize = maxShadowSize;
            // The offset is 1.5 times the shadow size, rounded. For example, a size of 4 gives an
            // offset of 6.
            shadowOffset = Math.round(shadowSize * SHADOW_MULTIPLIER);
            rawShadowSize = maxShadowSize;
            dirty = true;
            invalidateSelf();
        }
    }

}
