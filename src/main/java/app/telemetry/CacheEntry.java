/*
 * Holds one cached file record and converts it between three sources and a database row. Stored
 * rows come back through the Cursor constructor, and new records are built from an
 * EventRecordTable or an EntryReader plus a timestamp the caller supplies. toValues turns a record
 * into ContentValues for writing. getFile resolves fileName against the app files directory, so
 * fileName serves both as the on-disk name and, in EntryStore, as the key for updates and deletes.
 */
package app.telemetry;

import app.stats.AppInfo;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

public final class CacheEntry {

    public static final Marker marker = new Marker((byte) 0);
    /**
     * Set by every constructor; getFile and TempEntryFile both use it to name files under the
     * files directory.
     */
    public final String fileName;

    /**
     * No constructor assigns path, so it stays null until a caller sets it, and toValues writes
     * whatever it holds.
     */
    public String path;

    public int type;
    public final String url;

    public final String etag;

    private int flags;

    private String checksum;

    private String tag;

    /**
     * Filled only by the two non-cursor constructors, from the source's timestamp getter; toValues
     * does not write it.
     */
    public long size;

    public int status;

    public String extra;

    public long timestamp;

    /**
     * Set to 1 only by the EventRecordTable constructor; the other two constructors leave it at 0.
     */
    public int version;

    /**
     * Restores exactly the values toValues writes except path, each looked up by column index;
     * size, extra, timestamp and version keep their default values.
     */
    public CacheEntry(Cursor cursor) {
        this.fileName = cursor.getString(cursor.getColumnIndex(""));
        this.type = cursor.getInt(cursor.getColumnIndex(""));
        this.url = cursor.getString(cursor.getColumnIndex(""));
        this.etag = cursor.getString(cursor.getColumnIndex(""));
        this.flags = cursor.getInt(cursor.getColumnIndex(""));
        this.checksum = cursor.getString(cursor.getColumnIndex(""));
        this.tag = cursor.getString(cursor.getColumnIndex(""));
        this.status = cursor.getInt(cursor.getColumnIndex(""));
    }

    /**
     * Getter names do not line up with field names: the table's flag goes to type, its tag to
     * flags, its value to checksum and its timestamp to size. status starts at 0, extra starts
     * empty and version starts at 1.
     */
    public CacheEntry(EventRecordTable eventRecordTable, long timestamp) {
        this.fileName = eventRecordTable.getId();
        this.type = eventRecordTable.getFlag();
        this.url = eventRecordTable.getLabel();
        this.etag = eventRecordTable.getText();
        this.flags = eventRecordTable.getTag();
        this.checksum = eventRecordTable.getValue();
        this.tag = eventRecordTable.getExtra();
        this.size = eventRecordTable.getTimestamp();
        this.status = 0;
        this.extra = "";
        this.timestamp = timestamp;
        this.version = 1;
    }

    /**
     * Uses the same crossed mapping: the status byte widens into type, the mime type goes to etag,
     * the title to checksum, the reader's timestamp to size and its etag to extra; version is left
     * at 0.
     */
    public CacheEntry(EntryReader entryReader, long timestamp) {
        this.fileName = entryReader.getPath();
        this.type = entryReader.getStatus();
        this.url = entryReader.getUrl();
        this.etag = entryReader.getMimeType();
        this.flags = entryReader.getFlags();
        this.checksum = entryReader.getTitle();
        this.tag = entryReader.getTag();
        this.size = entryReader.getTimestamp();
        this.status = 0;
        this.extra = entryReader.getEtag();
        this.timestamp = timestamp;
    }

    /**
     * Writes nine values. size, extra, timestamp and version are left out, so they do not survive
     * a round trip through the Cursor constructor.
     */
    public final ContentValues toValues() {

        ContentValues contentValuesOf = new ContentValues();
        contentValuesOf.put("", this.fileName);
        contentValuesOf.put("", this.path);
        contentValuesOf.put("", Integer.valueOf(this.type));
        contentValuesOf.put("", Integer.valueOf(this.status));
        contentValuesOf.put("", this.url);
        contentValuesOf.put("", this.etag);
        contentValuesOf.put("", Integer.valueOf(this.flags));
        contentValuesOf.put("", this.checksum);
        contentValuesOf.put("", this.tag);
        return contentValuesOf;
    }

    public final File getFile() {
        AssetFileLocator assetFileLocator = AssetFileLocator.INSTANCE;
        // Builds the path again on each call from the current context's files directory plus
        // fileName; nothing is cached.
        return new File(AssetFileLocator.getFilesDir(AppInfo.getContext()), this.fileName);
    }

    @Override
    public final String toString() {

        return super.toString();
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
