package app.io;

import java.io.File;

/**
 * File helpers.
 */
public abstract class FileUtils {
    /** Creates the missing parent folders of file. */
    public static boolean ensureParentDirs(File file) {
        File parent = file.getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }
}
