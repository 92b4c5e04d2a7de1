package app.image;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageOptions {
    private TripleKey callback;
    private Bitmap.CompressFormat format;
    private String folder;
    private int maxHeight;
    private int maxWidth;
    private String name;
    private int quality;
    private Uri sourceUri;
    private Uri outputUri;

    public ImageOptions(int maxWidth2, int maxHeight2, Bitmap.CompressFormat format2, int quality2, String name2, String folder2, TripleKey callback2) {
        this.maxWidth = maxWidth2;
        this.maxHeight = maxHeight2;
        this.format = format2;
        this.quality = quality2;
        this.name = name2;
        this.folder = folder2;
        this.callback = callback2;
    }

    public int getQuality() {
        return this.quality;
    }

    public String getFolder() {
        return this.folder;
    }

    public Uri getSourceUri() {
        return this.sourceUri;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public Uri getOutputUri() {
        return this.outputUri;
    }

    public void setOutputUri(Uri uri) {
        this.outputUri = uri;
    }

    public Bitmap.CompressFormat getFormat() {
        return this.format;
    }

    public String getName() {
        return this.name;
    }

    public TripleKey getCallback() {
        return this.callback;
    }

    public void setSourceUri(Uri uri) {
        this.sourceUri = uri;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }
}
