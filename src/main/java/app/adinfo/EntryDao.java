package app.adinfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the data partition.
 */
public abstract class EntryDao {
    /**
     * Bytes available to the app on the data partition; 0 when it cannot be read.
     */
    public static long getFreeBytes() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0L;
        }
    }
}
