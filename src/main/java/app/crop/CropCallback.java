/*
 * Callback contract for a crop: success delivers the cropped bitmap, its cache key and source and
 * result URIs, while failure delivers the exception.
 */
package app.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import app.image.TripleKey;

public interface CropCallback {
    void onCropped(Bitmap croppedImage, TripleKey cachePath, Uri originPath, Uri croppedPath);

    void onFailure(Exception ex);
}
