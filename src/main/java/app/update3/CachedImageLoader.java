/*
 * Loads images by URL into bitmaps, using a static in-memory cache and files under the app's
 * external "nox" directory, named by the MD5 of the URL. load hands the work to loadInternal on
 * the bolts background executor. loadInternal wraps the listener so that each decoded bitmap is
 * also passed to the memory cache, then decodes the cached file if it exists and is non-empty, or
 * downloads it first. DecodeCallback does the decoding, reports the result to the listener and
 * posts the bitmap to an ImageView on the main thread.
 */
package app.update3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import bolts.Task;

import app.adinfo.CallbackHub;
import app.adinfo.Md5Hashes;
import app.adinfo.NibbleCodec;
import app.update.ImageLoader;

import com.nox.update.FileDownloadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class CachedImageLoader extends ImageLoader {
    /**
     * Static, so every CachedImageLoader instance shares the same cache.
     */
    private static MemoryBitmapCache memoryCache = new MemoryBitmapCache();

    /**
     * Recursively deletes two external directories and ignores IOExceptions. The first is the
     * directory whose name NibbleCodec builds from the byte array. The in-memory cache is left as
     * it is.
     */
    public void clear(Context context) {
        File cacheDir = context.getExternalFilesDir(NibbleCodec.toSwappedString(new
                byte[]{(byte) 22, (byte) -26, (byte) -26, (byte) 22}));
        if (null != cacheDir && cacheDir.exists()) {
            try {
                CallbackHub.deleteRecursively(cacheDir);
            } catch (IOException ex) {

            }
        }
        File appImageCacheDir = context.getExternalFilesDir("nox");
        if (null != appImageCacheDir && appImageCacheDir.exists()) {
            try {
                CallbackHub.deleteRecursively(appImageCacheDir);
            } catch (IOException e) {

            }
        }
    }

    /**
     * Returns null when external storage is unavailable. The result of mkdir is not checked. The
     * same URL always maps to the same MD5-named file, which is what lets a later call reuse a
     * download.
     */
    private static File getCacheFile(Context context, String imageUrl) {
        File cacheDir = context.getExternalFilesDir("nox");
        if (null == cacheDir) {
            return null;
        } else {
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            return new File(cacheDir, Md5Hashes.md5String(imageUrl));
        }
    }

    public void load(Context context, String imageUrl, ImageLoadCallback listener) {
        // With no ImageView and -1 for width and height, the image decodes at full size. The call
        // returns before loading starts.
        loadAsync(context, imageUrl, listener, null, -1, -1);
    }

    private void loadInternal(final Context context, final String imageUrl, ImageLoadCallback
            loadListener, final ImageView imageView, int width, int height) {
        Bitmap cached = (Bitmap) memoryCache.JLLLLliJ(imageUrl);
        // The in-memory entry is used only when an ImageView is given, and the listener is not
        // called on that path. load passes no view, so its calls always decode from the file.
        if (null != cached && null != imageView) {
            final Bitmap bitmap = cached;
            (new Handler(context.getMainLooper())).post(new Runnable() {
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
            return;
        }
        // The wrapper is installed only when a listener exists, so loads without a listener never
        // pass bitmaps to the memory cache.
        if (null != loadListener) {
            final ImageLoadCallback originListener = loadListener;
            loadListener = new ImageLoadCallback() {
                public void onSuccess(Bitmap bitmap) {
                    memoryCache.Ll1LJ(imageUrl, bitmap);
                    originListener.onSuccess(bitmap);
                }

                public void onError(String message) {
                    originListener.onError(message);
                }
            };
        }
        File cacheFile = getCacheFile(context, imageUrl);
        // Without a cache directory the load stops silently, and the listener receives neither
        // onSuccess nor onError.
        if (null == cacheFile) {
            return;
        }
        DecodeCallback decodeCallback = new DecodeCallback(loadListener, imageView, width, height);
        // A zero-length file counts as missing and is downloaded again.
        if (cacheFile.exists() && cacheFile.length() > 0L) {
            decodeCallback.onDownloaded(imageUrl, cacheFile);
        } else {
            FileDownloadCallback.download(context, imageUrl, cacheFile, decodeCallback);
        }
    }

    private void loadAsync(final Context context, final String url, final ImageLoadCallback listener, final ImageView imageView, final int width, final int height) {
        Task.call(
                new Callable() {
                    public Object call() throws Exception {
                        CachedImageLoader.this.loadInternal(context, url, listener, imageView, width, height);
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * A weak reference lets the view be collected during a slow download; the listener is held
     * until the callback itself is released. Results meant for a collected view are dropped.
     */
    private static class DecodeCallback implements FileDownloadCallback.DownloadVerifier {
        private Handler handler;
        /**
         * Weak, so a pending download does not keep the view alive. A view that has been collected
         * simply receives nothing.
         */
        private final WeakReference imageViewRef;
        private final ImageLoadCallback listenerHold;
        /**
         * A value of -1 or -2 in either dimension means decode at full size.
         */
        private int reqHeight;
        private int reqWidth;

        DecodeCallback(ImageLoadCallback listener, ImageView imageView) {
            listenerHold = listener;
            imageViewRef = new WeakReference(imageView);
            handler = new Handler(Looper.getMainLooper());
        }

        DecodeCallback(ImageLoadCallback listener, ImageView imageView, int width, int height) {
            this(listener, imageView);
            reqWidth = width;
            reqHeight = height;
        }

        /**
         * Any dimension of -1 or less gives a plain full-size decode. Otherwise a bounds-only pass
         * reads the image size, and a second pass decodes with the sample size from
         * calcSampleOptions. newWidth is the larger of reqWidth and reqHeight.
         */
        private Bitmap decodeBitmap(File cacheFile, int newWidth) {
            int fixedReqWidth = reqWidth;
            int fixedReqHeight = reqHeight;
            if (fixedReqWidth == -2 || fixedReqWidth == -1 || fixedReqHeight == -2 || fixedReqHeight == -1) {
                fixedReqWidth = -1;
                fixedReqHeight = -1;
            }
            if (fixedReqWidth <= -1 || fixedReqHeight <= -1) {
                return BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
            options = calcSampleOptions(options, newWidth);
            return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
        }

        /**
         * Halves both sides while both halves stay at or above the target. Example: 1000x800 with
         * a target of 200 becomes 500x400 (sample 2), then 250x200 (sample 4), and stops because
         * 125 is below 200. A fresh Options object is returned, so inJustDecodeBounds is off for
         * the real decode.
         */
        private static BitmapFactory.Options calcSampleOptions(BitmapFactory.Options options, int inSampleSize) {
            int width = options.outWidth;
            int height = options.outHeight;
            int sampleSize = 1;
            while(width / 2 >= inSampleSize && height / 2 >= inSampleSize) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            return options;
        }

        public void onDownloaded(String url, File cacheFile) {
            ImageLoadCallback listener = listenerHold;
            ImageView imageView = (ImageView)imageViewRef.get();
            // The larger requested side becomes the target for both dimensions; for example,
            // 300x100 gives 300.
            int inSampleSize = reqWidth;
            if (inSampleSize <= reqHeight) {
                inSampleSize = reqHeight;
            }

            Bitmap bitmap = decodeBitmap(cacheFile, inSampleSize);
            // A failed decode reports "decode " plus the absolute path to the listener and leaves
            // the view unchanged.
            if (null == bitmap) {
                if (listener != null) {
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append("decode ");
                    errorMessage.append(cacheFile.getAbsolutePath());
                    listener.onError(errorMessage.toString());
                }
                return;
            }

            if (listener != null) {
                // The listener runs on the calling thread, while the view update is posted to the
                // main looper.
                listener.onSuccess(bitmap);
            }

            if (null != imageView) {
                handler.post(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }

        /**
         * Declares no expected size and accepts every downloaded file without checking it.
         */
        public int getExpectedSize() {
            return 0;
        }

        public boolean verify(String url, File cacheFile) {
            return true;
        }
    }

    /**
     * Its constructor passes 20 to the superclass. The two eviction hooks below route I1LjL
     * through a typed onEntryRemoved that calls the superclass's I1LjL, so the net behavior is the
     * superclass's.
     */
    private static class MemoryBitmapCache extends androidx.collection.lL_2 {
        public MemoryBitmapCache() {
            super(20);
        }

        protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            super.I1LjL(evicted, key, oldValue, newValue);
        }

        @Override
        protected void I1LjL(boolean evicted, Object key, Object oldValue, Object newValue) {
            this.onEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
        }
    }

}
