/*
 * Writes a message to the info log with the tag flutter_image_compress, only when the plugin's
 * logging option is on; null becomes "null".
 */
package app.logging;

import app.compress.CompressPlugin;

import android.util.Log;

public abstract class DebugLog {

    public static final void log(Object message) {
        if (!CompressPlugin.options.isLoggingEnabled()) {
            return;
        }

        String s = "null";
        if (message != null) {
            s = message.toString();
            if (s == null) {
                s = "null";
            }
        }
        Log.i("flutter_image_compress", s);
    }
}
