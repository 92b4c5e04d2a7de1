package app.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Odin's local record store: each saved item is kept as bytes with its record kind until
 * uploaded.
 */
public class CacheDatabase extends SQLiteOpenHelper {

    public CacheDatabase(Context context) {
        super(context, "odin_records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS records (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER, data BLOB, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * item is the record's bytes (a byte[] or an object whose toString gives them); failures are
     * dropped.
     */
    public synchronized void saveItem(Object item, int kind) {
        if (item == null) {
            return;
        }
        byte[] data = item instanceof byte[] ? (byte[]) item : String.valueOf(item).getBytes();
        try {
            ContentValues values = new ContentValues();
            values.put("kind", kind);
            values.put("data", data);
            values.put("time", System.currentTimeMillis());
            getWritableDatabase().insert("records", null, values);
        } catch (Exception e) {
        }
    }

    /**
     * The stored records of one kind, oldest first.
     */
    public synchronized List<byte[]> getItems(int kind) {
        List<byte[]> items = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("records", new String[]{"data"}, "kind=?",
                new String[]{String.valueOf(kind)}, null, null, "_id")) {
            while (c.moveToNext()) {
                items.add(c.getBlob(0));
            }
        } catch (Exception e) {
        }
        return items;
    }
}
