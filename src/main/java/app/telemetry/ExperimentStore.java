package app.telemetry;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Table exp: the experiments the SDK was given (fid, lid, vid = name, scope, region; et = expiry;
 * cfg = the config keys it covers, a JSON array; wo = begun, so reported).
 */
public final class ExperimentStore extends BaseDao {

    public ExperimentStore(SQLiteDatabase db) {
        super(db);
    }

    private static ContentValues toValues(CacheEntry2 e) {
        ContentValues values = new ContentValues();
        values.put("fid", e.getName());
        values.put("lid", e.getScope());
        values.put("vid", e.getRegion());
        values.put("et", e.getExpiresAt());
        values.put("cfg", new JSONArray(e.getTags()).toString());
        values.put("wo", e.getPersistent() ? 1 : 0);
        return values;
    }

    /** Replaces every stored experiment with these; false when the write failed. */
    public boolean replaceAll(List experiments) {
        synchronized (ExperimentStore.class) {
            try {
                database.beginTransaction();
                database.delete("exp", null, null);
                for (Object o : experiments) {
                    database.insert("exp", null, toValues((CacheEntry2) o));
                }
                database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                endTransactionQuietly();
            }
        }
    }

    /** The stored experiments, as kept entries (fromCache). */
    public Set<CacheEntry2> loadAll() {
        Set<CacheEntry2> set = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = database.query("exp", new String[]{"fid", "lid", "vid", "et", "cfg", "wo"}, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Set<String> tags = new HashSet<>();
                JSONArray cfg = new JSONArray(cursor.getString(4));
                for (int i = 0; i < cfg.length(); i++) {
                    tags.add(cfg.getString(i));
                }
                set.add(new CacheEntry2(cursor.getString(0), cursor.getString(1), cursor.getString(2), tags, cursor.getLong(3), cursor.getInt(5) != 0));
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
        return set;
    }

    /** Marks these experiments begun (or not); false when the write failed. */
    public boolean updateFlags(List experiments, boolean begun) {
        synchronized (ExperimentStore.class) {
            try {
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("wo", begun ? 1 : 0);
                for (Object o : experiments) {
                    CacheEntry2 e = (CacheEntry2) o;
                    database.update("exp", values, "fid=? AND lid=? AND vid=?", new String[]{e.getName(), e.getScope(), e.getRegion()});
                }
                database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                endTransactionQuietly();
            }
        }
    }
}
