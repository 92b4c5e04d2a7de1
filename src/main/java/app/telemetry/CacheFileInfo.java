package app.telemetry;

/** A cloud config file kept in the files directory, by name. */
public class CacheFileInfo {
    public final String fileName;

    public CacheFileInfo(String fileName) {
        this.fileName = fileName;
    }
}
