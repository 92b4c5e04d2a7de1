/*
 * Opens the SQLite database file whose name is passed in, at schema version 3. It hands table
 * creation and version upgrades to each SchemaProvider in the list, in list order. The open
 * helpers return null instead of throwing, so callers must check for it.
 */
package app.telemetry;

import app.stats.AppInfo;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.List;

public final class DbHelper extends SQLiteOpenHelper {
    public static final Sentinel marker = new Sentinel((byte) 0);
    private final List schemas;

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(byte b) {
            this();
        }
    }

    public DbHelper(List list, String str) {
        // SQLiteOpenHelper compares version 3 with the stored version to choose between onCreate
        // for a new file and onUpgrade for an older one.
        super(AppInfo.getContext(), str, null, 3);
        this.schemas = list;
    }

    public final SQLiteDatabase openReadable() {
        // Any failure to open, such as a corrupt or unwritable file, yields null rather than an
        // exception; openWritable below behaves the same way.
        try {
            return getReadableDatabase();
        } catch (Exception unused) {
            return null;
        }
    }

    public final SQLiteDatabase openWritable() {
        try {
            return getWritableDatabase();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // The first failing statement stops creation of the remaining schemas, and the failure is
        // rethrown so the database is not marked as created.
        try {
            Iterator it = this.schemas.iterator();
            while (it.hasNext()) {
                db.execSQL(((SchemaProvider) it.next()).createSql());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every schema sees the same old and new versions; an exception from one stops the rest
        // and propagates to SQLiteOpenHelper.
        for (SchemaProvider schemaProvider : (List<SchemaProvider>) this.schemas) {
            schemaProvider.upgrade(db, oldVersion, newVersion);
        }
    }

}
