package app.image;

import android.graphics.RectF;

public class CropRegion {
    private RectF cropRect;
    private RectF displayRect;
    private float scaleX;
    private float scaleY;

    public CropRegion(RectF rectF, RectF rectF2, float f, float f2) {
        this.cropRect = rectF;
        this.displayRect = rectF2;
        this.scaleX = f;
        this.scaleY = f2;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public RectF getDisplayRect() {
        return this.displayRect;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public RectF getCropRect() {
        return this.cropRect;
    }
}
