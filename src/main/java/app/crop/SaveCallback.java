/*
 * Reports a finished save with the saved URI and both output and original sizes, or the throwable
 * that made the save fail.
 */
package app.crop;

import android.net.Uri;

public interface SaveCallback {
    void onSaved(Uri uri, int width, int height, int originalWidth, int originalHeight);

    void onSaveFailed(Throwable t);
}
