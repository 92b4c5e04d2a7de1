/*
 * Fills its bounds with one color and can draw an extra drawable centred on top. The fill is a
 * rounded rectangle in the inherited rect when a positive radius is set, and a whole-canvas
 * drawColor otherwise. The anti-aliased Paint is created only once a positive radius arrives
 * through updateShape, while setColor2 keeps the stored color and any existing paint in sync.
 */
package app.shadow2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedColorDrawable extends BaseShapeDrawable {
    private final Drawable content;
    private int contentWidth;
    private int contentHeight;

    private int color;

    private Paint paint;

    public RoundedColorDrawable(int color) {
        this(null, color);
    }

    public RoundedColorDrawable(Drawable content, int color) {

        this.content = content;
        // At construction no radius is set yet, so paint is still null and only the color field is
        // stored.
        setColor2(color);
    }

    @Override
    public BaseShapeDrawable setShape(int radius, int shape) {
        // The base setRadius calls setShape, so routing it here makes setRadius create the paint
        // as well.
        return updateShape(radius, shape);
    }

    public RoundedColorDrawable updateShape(int radius, int shape) {
        super.setShape(radius, shape);
        // The paint is created once, from the current color, the first time a positive radius is
        // set.
        if (paint == null && radius > 0) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
        }
        return this;
    }

    public void setColor2(int color) {
        this.color = color;

        if (paint != null)
            paint.setColor(color);

        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // nothing
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (content != null) {
            // A positive stored size takes priority; otherwise the content's intrinsic size is
            // used.
            int contentWidth = this.contentWidth <= 0 ? content.getIntrinsicWidth() : this.contentWidth;
            int contentHeight = this.contentHeight <= 0 ? content.getIntrinsicHeight() : this.contentHeight;

            int availWidth = bounds.width();
            int availHeight = bounds.height();

            // The content is centred only when it is strictly smaller in both dimensions. For
            // example, bounds of 100x80 and content of 40x20 give insets of 30 and 30, so the
            // content spans 30..70 by 30..50. Otherwise its bounds stay as they were.
            if (contentWidth < availWidth && contentHeight < availHeight) {
                int insetHorizontal = (availWidth - contentWidth) / 2;
                int insetVertical = (availHeight - contentHeight) / 2;

                content.setBounds(bounds.left + insetHorizontal,
                        bounds.top + insetVertical,
                        bounds.right - insetHorizontal,
                        bounds.bottom - insetVertical);
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A positive radius means updateShape has already created the paint.
        if (radius > 0)
            canvas.drawRoundRect(rect, radius, radius, paint);
        else
            canvas.drawColor(color);

        if (content != null)
            content.draw(canvas);
    }
}
