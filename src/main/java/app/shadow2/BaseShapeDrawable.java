/*
 * Keeps a corner radius and a shape mode for subclasses, and turns the bounds into the drawing
 * rectangle rect whenever they change. The rounded-top and rounded-bottom modes stretch rect past
 * one edge by the radius, so only the corners on the other edge fall inside the bounds. The
 * default mode insets rect by inset on all sides.
 */
package app.shadow2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class BaseShapeDrawable extends Drawable {
    public static final int SHAPE_ROUNDED_TOP = -1;
    public static final int SHAPE_ROUNDED_BOTTOM = -2;

    protected int radius;
    protected int shape = 0;
    protected RectF rect = new RectF();
    protected boolean boundsChanged;

    public BaseShapeDrawable() {
    }

    /**
     * A radius of zero or less is ignored and leaves both the radius and the shape unchanged; the
     * method returns this for chaining.
     */
    public BaseShapeDrawable setShape(int radius, int shape) {
        if (radius > 0) {
            this.radius = radius;
            this.shape = shape;
        }

        return this;
    }

    /**
     * Shape 0 selects the default case in onBoundsChange, a rectangle rounded on all four corners.
     */
    public BaseShapeDrawable setRadius(int radius) {
        return setShape(radius, 0);
    }

    private int inset;

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Set on every bounds change and never cleared here, for subclasses to check.
        boundsChanged = true;

        switch (shape) {
            case SHAPE_ROUNDED_BOTTOM:
                // need draw bottom corners
                // offset drawing rect
                rect.set(bounds.left, bounds.top - radius, bounds.right, bounds.bottom);
                break;
            case SHAPE_ROUNDED_TOP:
                // need draw top corners
                // offset drawing rect
                rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom + radius);
                break;
            default:
                rect.set(bounds.left + inset,
                        bounds.top + inset,
                        bounds.right - inset,
                        bounds.bottom - inset);
        }
    }
}
