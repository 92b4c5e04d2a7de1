package app.adinfo;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the update image cache.
 */
public abstract class CallbackHub {
    public static void deleteRecursively(File file) throws IOException {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }
}
