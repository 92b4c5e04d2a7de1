package app.graphics2;

import android.graphics.Canvas;
import android.os.Build;

/**
 * Canvas画布工具类
 *
 */
public abstract class CanvasUtils {

    /**
     * 以指定透明度保存图层
     *
     * @param canvas 画布
     * @param left   左
     * @param top    上
     * @param right  右
     * @param bottom 下
     * @param alpha  透明度
     */
    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // Above API level 21 the flagless overload is used; at 21 and below ALL_SAVE_FLAG is
        // passed so the full canvas state is saved with the layer.
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }

}
