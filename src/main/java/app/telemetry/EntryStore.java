/*
 * Static entry point to the app's SQLite database. initialize registers the five table schemas, in
 * order, with a DbHelper and must run first. Until then dbHolder is null, and every other method
 * returns null, an empty collection, false or 0, or does nothing. Each method opens a readable or
 * writable database per call, wraps it in the DAO for the table it concerns and delegates to it.
 * Writes done inline here lock on that DAO's class object, so two inline writes to the same table
 * do not interleave.
 */
package app.telemetry;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.util.Collections;

import kotlin.Unit;

public final class EntryStore {

    public static final EntryStore INSTANCE = new EntryStore();

    private static DbHelper dbHolder;
    /**
     * Filled by initialize and handed to DbHelper; the order of the adds is the order the helper
     * receives.
     */
    private static final ArrayList schemas = new ArrayList();

    public static void initialize() {
        schemas.add(new MetaTableSchema());
        schemas.add(new CacheSchemaOne());
        schemas.add(new CacheSchemaTwo());
        schemas.add(new RecordSchema());
        schemas.add(new ExpTableSchema());
        dbHolder = new DbHelper(schemas, "");
    }

    public static void updateMeta(List entries) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new MetaDao(db).updateAll(entries);
    }

    public static ModuleRecord getSummary() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new MetaDao(db).loadCurrent() : null;
    }

    /**
     * Deletes inline rather than through an AppStore method, holding the AppStore class lock while
     * it does; key is bound as the only selection argument.
     */
    public static void removeKey(String key) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            BaseDao dao = new AppStore(db);
            synchronized (AppStore.class) {
                dao.database.delete("", "", new String[]{key});
            }
        }
    }

    public static void savePending(List files) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new MetaDao(db).saveAll(files);
    }

    /**
     * Returns null instead of an empty list when no database is open, as loadPending and
     * loadAllEntries also do, so callers must check for null.
     */
    public static List loadPendingAll() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new EntryDao(db).listActiveRecords() : null;
    }

    public static List loadAllEntries() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new EntryDao(db).listPrefixedRecords() : null;
    }

    /**
     * Falls back to a new empty list, so callers can iterate over the result without a null check.
     */
    public static List loadMeta() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new MetaDao(db).loadAll() : new ArrayList();
    }

    public static void upsert(CacheEntry entry) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new EntryDao(db).saveRecord(entry);
    }

    public static Map loadEntries(String name, long checksum) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        // Falls back to a new empty HashMap when no database is open.
        return db != null ? new ExpDao(db).loadByNameAndTime(name, checksum) : new HashMap();
    }

    public static void saveAll(List properties) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new ExpDao(db).saveAll(properties);
    }

    public static void saveEntries(Map changes) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new EntryDao(db).addCounts(changes);
    }

    public static String readValue(String key) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new ExpDao(db).readValue(key) : null;
    }

    public static void saveFiles(List files) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new AppStore(db).replaceAll(files);
    }

    public static void removeFiles(List filenames) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new ExpDao(db).deleteEntries(filenames);
    }

    public static List loadPending() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new EntryDao(db).listRecords() : null;
    }

    /**
     * Runs two separate updates, each over every row of its table (null where clause) and each in
     * its own try block, so a failure in the first does not stop the second. Exceptions are
     * discarded, so callers cannot tell whether either update applied.
     */
    public static void resetAll() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            BaseDao recordDao = new EntryDao(db);
            try {
                synchronized (EntryDao.class) {
                    ContentValues values = new ContentValues();
                    values.put("", Integer.valueOf(0));
                    recordDao.database.update("", values, null, null);
                }
            } catch (Exception e) {
            }
            BaseDao keyValueDao = new ExpDao(db);
            try {
                synchronized (ExpDao.class) {
                    ContentValues values = new ContentValues();
                    values.put("", Integer.valueOf(0));
                    keyValueDao.database.update("", values, null, null);
                }
            } catch (Exception e) {
            }
        }
    }

    public static void removePending(List entries) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new EntryDao(db).saveRecords(entries);
    }

    public static void removeDefaultEntries() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            BaseDao dao = new ExpDao(db);
            synchronized (ExpDao.class) {
                try {
                    // Deletes the rows matching ModuleRecord.getDefaultName(), passed as the only
                    // argument; an exception from the delete is swallowed while the lock is still
                    // held.
                    dao.database.delete("", "", new String[]{ModuleRecord.getDefaultName()});
                } catch (Exception e) {
                    Unit done = Unit.INSTANCE;
                }
            }
        }
    }

    public static List loadFiles() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new AppStore(db).loadAll() : new ArrayList();
    }

    public static int countEntries() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        return db != null ? new ExpDao(db).count() : 0;
    }

    /**
     * Removes one name from two tables: first from ExpDao's table, then from MetaDao's, both keyed
     * by the name that pickNameToRemove returns. A null name means neither delete runs.
     */
    public static void removeMeta() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            MetaDao dao = new MetaDao(db);
            String name = dao.pickNameToRemove();
            if (name != null) {
                new ExpDao(db).database.delete("", "", new String[]{name});
                dao.database.delete("", "", new String[]{name});
            }
        }
    }

    public static void synchronizeSet(Set expected) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            ExpDao kv = new ExpDao(db);
            // queryNames runs before deleteKeys, so it sees the rows as they were before the
            // deletion; its result, not expected, is what MetaDao then removes.
            Set removed = kv.queryNames(expected);
            kv.deleteKeys(expected);
            new MetaDao(db).removeNames(removed);
        }
    }

    public static void updateMap(Map updates) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) new ExpDao(db).incrementCounters(updates);
    }

    /**
     * Changes one column on every row whose key is among the entries' fileNames, all in a single
     * update; any exception is swallowed.
     */
    public static void updatePending(ArrayList entries) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            EntryDao dao = new EntryDao(db);
            try {
                synchronized (EntryDao.class) {
                    ContentValues values = new ContentValues();
                    // The value 64 is written to every matched row.
                    values.put("", 64);
                    StringBuilder whereBuilder = new StringBuilder("");
                    int size = entries.size();
                    int index = 0;
                    // one placeholder per entry
                    while (index < size) {
                        // A separator goes before every piece except the first; for example, three
                        // entries give piece, separator, piece, separator, piece.
                        if (index > 0) whereBuilder.append("");
                        whereBuilder.append("");
                        index = index + 1;
                    }
                    whereBuilder.append("");
                    // The arguments are the fileNames in iteration order, one per piece appended
                    // above, so their count matches the where clause.
                    ArrayList selectionArgs = new ArrayList();
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        selectionArgs.add(((CacheEntry) it.next()).fileName);
                    }
                    dao.database.update("", values, whereBuilder.toString(), (String[]) selectionArgs.toArray(new String[0]));
                }
            } catch (Exception e) {
            }
        }
    }

    public static List loadResources() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new EntryDao(db).topNames() : new ArrayList();
    }

    /**
     * An empty list returns false before any database is opened.
     */
    public static boolean insertAll(List experiments) {
        if (experiments.isEmpty()) return false;
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        return db != null ? new ExperimentStore(db).replaceAll(experiments) : false;
    }

    public static Set<CacheEntry2> loadFlags() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        return db != null ? new ExperimentStore(db).loadAll() : Collections.emptySet();
    }

    /**
     * As in insertAll, an empty list returns false at once; otherwise the result comes from
     * ExperimentStore.
     */
    public static boolean setFlags(List flags, boolean enabled) {
        if (flags.isEmpty()) return false;
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        return db != null ? new ExperimentStore(db).updateFlags(flags, enabled) : false;
    }

    /**
     * Unlike resetAll, takes no class lock; every row of the table gets the value 0, and any
     * exception is dropped.
     */
    public static void resetMeta() {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openWritable() : null;
        if (db != null) {
            BaseDao dao = new MetaDao(db);
            try {
                ContentValues values = new ContentValues();
                values.put("", Integer.valueOf(0));
                dao.database.update("", values, null, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * All deletes run in one transaction under the EntryDao class lock, with one delete per entry
     * keyed by its fileName. setTransactionSuccessful is reached only when every delete completes;
     * after an exception it is skipped, and the finally block still calls endTransactionQuietly.
     */
    public static void removeEntries(Collection entries) {
        DbHelper helper = dbHolder;
        SQLiteDatabase db = helper != null ? helper.openReadable() : null;
        if (db != null) {
            EntryDao dao = new EntryDao(db);
            synchronized (EntryDao.class) {
                try {
                    dao.database.beginTransaction();
                    Iterator it = entries.iterator();
                    while (it.hasNext()) {
                        CacheEntry entry = (CacheEntry) it.next();
                        dao.database.delete("", "", new String[]{entry.fileName});
                    }
                    dao.database.setTransactionSuccessful();
                } catch (Exception e) {
                    // ignore
                } finally {
                    dao.endTransactionQuietly();
                }
                Unit done = Unit.INSTANCE;
            }
        }
    }

    /**
     * Private, so INSTANCE is the only instance; all the methods are static anyway.
     */
    private EntryStore() {
    }
}
