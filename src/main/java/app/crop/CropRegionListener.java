/*
 * Listener told when the crop focus point moves and when the crop rectangle changes.
 */
package app.crop;

import android.graphics.RectF;

public interface CropRegionListener {
    void onFocusMoved(float posX, float posY);

    void onCropRectChanged(RectF rectF);
}
