package app.telemetry;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Table ap_f (CacheSchemaTwo): the names of the config files the SDK holds. */
public final class AppStore extends BaseDao {

    public AppStore(SQLiteDatabase db) {
        super(db);
    }

    /** Replaces the stored names with these. */
    public void replaceAll(List names) {
        synchronized (AppStore.class) {
            try {
                database.beginTransaction();
                database.delete("ap_f", null, null);
                for (Object name : names) {
                    ContentValues values = new ContentValues();
                    values.put("n", String.valueOf(name));
                    database.insert("ap_f", null, values);
                }
                database.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                endTransactionQuietly();
            }
        }
    }

    public List loadAll() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.query("ap_f", new String[]{"n"}, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
        return list;
    }
}
