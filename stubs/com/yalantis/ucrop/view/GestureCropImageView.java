/*
 * Stand-in for uCrop's com.yalantis.ucrop.view.GestureCropImageView as the app's shrunk copy names its members:
 * iji = setImageUri(input, output, custom loader), IIiiJl = cropAndSaveImage(format, quality, callback), with the
 * app's app.crop.SaveCallback for uCrop's BitmapCropCallback. It loads the image, crops the centre to the target
 * aspect ratio (none: the whole image) and writes it to the output file, no gestures.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import app.crop.SaveCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends ImageView {
    private Bitmap bitmap;
    private Uri outputUri;
    private float targetAspectRatio;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public void iji(Uri imageUri, Uri outputUri, boolean useCustomLoader) {
        this.outputUri = outputUri;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            bitmap = BitmapFactory.decodeStream(in);
            setImageBitmap(bitmap);
        } catch (Exception e) {
            bitmap = null;
        }
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public void IIiiJl(Bitmap.CompressFormat format, int quality, SaveCallback callback) {
        if (bitmap == null || outputUri == null) {
            callback.onSaveFailed(new IllegalStateException("no image"));
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (targetAspectRatio > 0) {
            if (w / (float) h > targetAspectRatio) w = Math.round(h * targetAspectRatio);
            else h = Math.round(w / targetAspectRatio);
        }
        int x = (bitmap.getWidth() - w) / 2, y = (bitmap.getHeight() - h) / 2;
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
        try (OutputStream out = new FileOutputStream(outputUri.getPath())) {
            cropped.compress(format, quality, out);
        } catch (Exception e) {
            callback.onSaveFailed(e);
            return;
        }
        callback.onSaved(outputUri, x, y, w, h);
    }
}
