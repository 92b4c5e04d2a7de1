/*
 * Loads up to two images with Glide, one after the other, and hands both results to one callback.
 * loadBitmap fetches the first URL. If that works and there is no second URL, the callback gets
 * the first bitmap and null. Otherwise the chain goes on to loadSecondBitmap, which carries the
 * first result along, or null if the first load failed. It then reports the pair, with null in
 * place of a second image that failed to load.
 */
package push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class GlideBitmapLoader {
    /**
     * Either bitmap may be null when its load failed or its URL was empty.
     */
    public interface BitmapsCallback {
        void onBitmapsLoaded(Bitmap bitmap, Bitmap bitmap1);
    }

    public static void loadBitmap(Context context, final String firstUrl, final String secondUrl,
            final BitmapsCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(firstUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource, transition);
                    }

                    public void onBitmapLoaded(Bitmap resource, Transition<? super Bitmap> transition) {
                        // TextUtils.isEmpty covers both null and "", so a missing second URL skips
                        // the second request.
                        if (TextUtils.isEmpty(secondUrl)) {
                            callback.onBitmapsLoaded(resource, null);
                        } else {
                            loadSecondBitmap(context, resource, secondUrl, callback);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed first image does not stop the chain: the second image is still
                        // requested, with null as the first result.
                        loadSecondBitmap(context, null, secondUrl, callback);
                    }
                });
    }

    /**
     * resource is held only so it can be passed to the callback next to the second result.
     */
    public static void loadSecondBitmap(Context context, final Bitmap resource, String secondUrl, final BitmapsCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(secondUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource2, Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource2, transition);
                    }

                    public void onBitmapLoaded(Bitmap resource2, Transition<? super Bitmap> transition) {
                        callback.onBitmapsLoaded(resource, resource2);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The first result is still delivered when the second image fails.
                        callback.onBitmapsLoaded(resource, null);
                    }
                });
    }
}
