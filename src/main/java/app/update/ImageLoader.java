/*
 * Pluggable image loader: load reports through ImageLoadCallback, with a Bitmap on success or a
 * message string on error, and clear takes only a Context.
 */
package app.update;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片加载接口
 */
public abstract class ImageLoader {
    public abstract void clear(Context context);

    public abstract void load(Context context, String str, ImageLoadCallback imageLoadCallback);

    /**
     * 图片加载回调
     */
    public interface ImageLoadCallback {
        void onError(String str);

        void onSuccess(Bitmap bitmap);
    }
}
