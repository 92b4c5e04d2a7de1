/*
 * Holds one page row, filled either from a database cursor or from a RecordEntry. The cursor
 * constructor reads each field from its own short column name. The RecordEntry constructor copies
 * the entry's getters into the same fields and stamps the current time.
 */
package app.telemetry;

import android.database.Cursor;

public final class PageRow {
    public String author;
    public String authorIcon;
    public String authorLink;
    public String banner;
    public String downloadMd;
    public String downloadUrl;
    public int downloadSize;
    public int viewCount;
    public String iconUrl;
    public String versionName;
    public String mediaDigest;
    public String path;
    public String nextIconUrl;
    public String nextTitle1;
    public String nextTitle2;
    public String title1;
    public String title2;
    public String status;
    public int flags;
    public long timestamp;

    public PageRow(Cursor cursor) {
        // Cursor.getColumnIndex gives -1 for a column that is not present, so the cursor must
        // include every column read here; values come from the cursor's current row, which the
        // caller positions first.
        this.path = cursor.getString(cursor.getColumnIndex("p"));
        this.versionName = cursor.getString(cursor.getColumnIndex("vn"));
        this.viewCount = cursor.getInt(cursor.getColumnIndex("vc"));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex("d_u"));
        this.downloadMd = cursor.getString(cursor.getColumnIndex("d_m"));
        this.downloadSize = cursor.getInt(cursor.getColumnIndex("d_s"));
        this.mediaDigest = cursor.getString(cursor.getColumnIndex("m_d"));
        this.title1 = cursor.getString(cursor.getColumnIndex("t1"));
        this.title2 = cursor.getString(cursor.getColumnIndex("t2"));
        this.iconUrl = cursor.getString(cursor.getColumnIndex("i_u"));
        this.banner = cursor.getString(cursor.getColumnIndex("b"));
        this.author = cursor.getString(cursor.getColumnIndex("a"));
        this.flags = cursor.getInt(cursor.getColumnIndex("f"));
        this.timestamp = cursor.getLong(cursor.getColumnIndex("ts"));
        this.nextIconUrl = cursor.getString(cursor.getColumnIndex("n_i_u"));
        this.nextTitle1 = cursor.getString(cursor.getColumnIndex("n_t1"));
        this.nextTitle2 = cursor.getString(cursor.getColumnIndex("n_t2"));
        this.authorLink = cursor.getString(cursor.getColumnIndex("a_l"));
        this.authorIcon = cursor.getString(cursor.getColumnIndex("a_i"));
        this.status = cursor.getString(cursor.getColumnIndex("s"));
    }

    public PageRow(RecordEntry entry) {
        this.path = entry.getPath();
        // The pairing of getters to fields follows the code, not the names: viewCount takes
        // getVersionCode, versionName takes getTitle, title1 takes getUrl, and so on down the
        // list; keep both constructors in step if a field's meaning moves.
        this.viewCount = entry.getVersionCode();
        this.versionName = entry.getTitle();
        this.downloadUrl = entry.getSource();
        this.downloadMd = entry.getType();
        this.downloadSize = entry.getSize();
        this.mediaDigest = entry.getKey();
        this.title1 = entry.getUrl();
        this.title2 = entry.getOwner();
        this.iconUrl = entry.getName();
        this.banner = entry.getLocale();
        this.author = entry.getRegion();
        this.status = entry.getTag();
        this.nextIconUrl = entry.getSignature();
        this.nextTitle1 = entry.getCategory();
        this.nextTitle2 = entry.getNote();
        this.authorLink = entry.getDigest();
        this.authorIcon = entry.getExtra();
        this.flags = entry.getFlags();
        // The timestamp is the construction time, not a value from the entry, so two rows built
        // from the same entry differ here.
        this.timestamp = System.currentTimeMillis();
    }
}
