package app.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Table m_t: one row per config module (ModuleRecord), keyed by its name. */
public final class MetaDao extends BaseDao {

    public MetaDao(SQLiteDatabase db) {
        super(db);
    }

    /** Upserts each module by name, in one transaction. */
    public void saveAll(List records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object o : records) {
                ModuleRecord record = (ModuleRecord) o;
                if (database.update("m_t", record.toValues(), "m_n=?", new String[]{record.moduleName}) == 0) {
                    database.insert("m_t", null, record.toValues());
                }
            }
        });
    }

    /** Rewrites the modules already stored; unknown names are not added. */
    public void updateAll(List records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object o : records) {
                ModuleRecord record = (ModuleRecord) o;
                database.update("m_t", record.toValues(), "m_n=?", new String[]{record.moduleName});
            }
        });
    }

    /** The default module's record, or null when none is stored. */
    public ModuleRecord loadCurrent() {
        Cursor cursor = null;
        try {
            cursor = database.query("m_t", null, "m_n=?", new String[]{ModuleRecord.getDefaultName()}, null, null, null);
            return cursor != null && cursor.moveToFirst() ? new ModuleRecord(cursor) : null;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public List loadAll() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("m_t", null, null, null, null, null, "l_s_t DESC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(new ModuleRecord(cursor));
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /** The least recently loaded module other than the default one, or null. */
    public String pickNameToRemove() {
        Cursor cursor = null;
        try {
            cursor = database.query("m_t", new String[]{"m_n"}, "m_n!=?", new String[]{ModuleRecord.getDefaultName()}, null, null, "l_s_t ASC", "1");
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public void removeNames(Collection names) {
        if (names == null || names.isEmpty()) {
            return;
        }
        inTransaction(() -> {
            for (Object name : names) {
                database.delete("m_t", "m_n=?", new String[]{String.valueOf(name)});
            }
        });
    }

    /** Runs the writes in one transaction, one writer at a time; a failure rolls them back. */
    private void inTransaction(Runnable writes) {
        synchronized (MetaDao.class) {
            try {
                database.beginTransaction();
                writes.run();
                database.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                endTransactionQuietly();
            }
        }
    }
}
