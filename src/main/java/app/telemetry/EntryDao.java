/*
 * Reads and writes rows of table "f", where column f_n identifies a row. Writes go through one
 * lock on the EntryDao class, shared by every instance, and each write call runs in a single
 * transaction. That transaction commits only when setTransactionSuccessful is reached; a caught
 * exception skips it, so the transaction ends without committing. Each record is inserted or
 * updated depending on whether its f_n already exists. Read methods swallow query errors and
 * return whatever rows were collected, possibly an empty list.
 */
package app.telemetry;

import kotlin.Unit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EntryDao extends BaseDao {
    public static final Sentinel marker = new Sentinel((byte) 0);

    public EntryDao(SQLiteDatabase sQLiteDatabase) {
        super(sQLiteDatabase);
    }

    private final void updateRecord(CacheEntry sessionManager) {
        // Updates every row whose f_n equals the record's fileName, using the record's full column
        // set.
        this.database.update("f", sessionManager.toValues(), "f_n=?", new String[]{sessionManager.fileName});
    }

    private final boolean recordExists(CacheEntry sessionManager) {
        Cursor cursor = null;
        try {
            cursor = this.database.query("f", new String[]{"_id"}, "f_n=?", new String[]{sessionManager.fileName}, null, null, null);
            // True only when at least one matching row exists; a failing query counts as absent,
            // which sends the caller down the insert path.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception unused) {
            return false;
        } finally {
            BaseDao.closeCursor(cursor);
        }
    }

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(byte b) {
            this();
        }
    }

    public final List listRecords() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // In SQL LIKE each underscore matches any single character, so this excludes names
            // such as "rs_d_x" and also "rsAdBx"; SQLite's LIKE also ignores ASCII case.
            cursor = this.database.query("f", null, "f_n NOT LIKE ?", new String[]{"rs_d_%"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(new CacheEntry(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception unused) {
        } finally {
            BaseDao.closeCursor(cursor);
        }
        return arrayList;
    }

    public final List listPrefixedRecords() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // Same pattern as listRecords with the condition inverted, so the two lists together
            // cover every row whose f_n is not NULL.
            cursor = this.database.query("f", null, "f_n LIKE ?", new String[]{"rs_d_%"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(new CacheEntry(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception unused) {
        } finally {
            BaseDao.closeCursor(cursor);
        }
        return arrayList;
    }

    public final void saveRecord(CacheEntry record) {
        if (record == null) {
            return;
        }
        synchronized (EntryDao.class) {
            try {
                this.database.beginTransaction();
                // Check and write happen inside the class lock and the transaction, so two
                // EntryDao callers cannot both see the name as missing and insert it twice.
                if (recordExists(record)) {
                    updateRecord(record);
                } else {
                    this.database.insert("f", null, record.toValues());
                }
                this.database.setTransactionSuccessful();
            } catch (Exception unused) {
            } finally {
                super.endTransactionQuietly();
            }
            Unit markerValue = Unit.INSTANCE;
        }
    }

    public final List topNames() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // Returns at most 10 names with a positive v_c, highest first; rows with equal counts
            // come back in no fixed order.
            cursor = this.database.query("f", new String[]{"f_n"}, "v_c>0", null, null, null, "v_c DESC", "10");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception unused) {
        } finally {
            BaseDao.closeCursor(cursor);
        }
        return arrayList;
    }

    public final void addCounts(Map fileIdMap) {
        if (fileIdMap == null || fileIdMap.isEmpty()) {
            return;
        }
        synchronized (EntryDao.class) {
            try {
                this.database.beginTransaction();
                // A name with no row is skipped rather than inserted; a per-name query or update
                // failure is caught inside, so the remaining names still apply.
                for (Map.Entry entry : (Set<Map.Entry>) fileIdMap.entrySet()) {
                    String str = (String) entry.getKey();
                    // A value that is not a Number throws outside the inner try, which ends the
                    // loop, so no increment in this batch is committed.
                    int intValue = ((Number) entry.getValue()).intValue();
                    Cursor cursor = null;
                    try {
                        cursor = this.database.query("f", new String[]{"v_c"}, "f_n=?", new String[]{str}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int i = cursor.getInt(0);
                            ContentValues contentValues = new ContentValues();
                            // Adds the delta to the stored count, e.g. stored 3 and map value 2
                            // store 5.
                            contentValues.put("v_c", Integer.valueOf(i + intValue));
                            this.database.update("f", contentValues, "f_n=?", new String[]{str});
                        }
                    } catch (Exception unused) {
                    } finally {
                        BaseDao.closeCursor(cursor);
                    }
                }
                this.database.setTransactionSuccessful();
            } catch (Exception unused2) {
            } finally {
                super.endTransactionQuietly();
            }
            Unit markerValue = Unit.INSTANCE;
        }
    }

    public final void saveRecords(List records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        synchronized (EntryDao.class) {
            try {
                this.database.beginTransaction();
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    CacheEntry sessionManager = (CacheEntry) it.next();
                    // Each record is checked and written the same way as in saveRecord; an
                    // exception escaping this loop leaves every record in the batch uncommitted.
                    if (recordExists(sessionManager)) {
                        updateRecord(sessionManager);
                    } else {
                        this.database.insert("f", null, sessionManager.toValues());
                    }
                }
                this.database.setTransactionSuccessful();
            } catch (Exception unused) {
            } finally {
                super.endTransactionQuietly();
            }
            Unit markerValue = Unit.INSTANCE;
        }
    }

    public final List listActiveRecords() {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            // SQLite applies the column's INTEGER affinity to the bound text, so rows with st 64
            // are excluded; rows whose st is NULL are excluded too, because comparing NULL yields
            // NULL.
            cursor = this.database.query("f", null, "st!=?", new String[]{"64"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    arrayList.add(new CacheEntry(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception unused) {
        } finally {
            BaseDao.closeCursor(cursor);
        }
        return arrayList;
    }

}
