/*
 * Pairs a CacheEntry and Properties with a temp file placed next to the entry's file and named
 * fileName plus a dot and the current epoch milliseconds; for example, fileName abc at 12345 ms
 * gives abc.12345. Nothing is created on disk here.
 */
package app.telemetry;

import java.io.File;
import java.util.Properties;

public final class TempEntryFile {
    final CacheEntry entry;
    final Properties properties;
    final File tempFile;

    public TempEntryFile(CacheEntry cacheEntry, Properties properties) {
        this.entry = cacheEntry;
        this.properties = properties;
        this.tempFile = new File(cacheEntry.getFile().getParentFile(), cacheEntry.fileName + "." + System.currentTimeMillis());
    }
}
