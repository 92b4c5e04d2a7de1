package app.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;
import android.util.SparseLongArray;

import app.buffer.EntryView;
import app.buffer.MixedRecord;
import app.buffer.RecordTable;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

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
     * item is the record's bytes (a byte[], a finished FlatBuffers builder, or an object whose
     * toString gives them); failures are dropped.
     */
    public synchronized void saveItem(Object item, int kind) {
        if (item == null) {
            return;
        }
        byte[] data = item instanceof byte[] ? (byte[]) item
                : item instanceof FlatBufferBuilder ? ((FlatBufferBuilder) item).sizedByteArray()
                : String.valueOf(item).getBytes();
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
     * Every stored record, oldest first, in one list per kind: traces (2) as MixedRecord, timed
     * records (20) as RecordTable, log lines (21) as EntryView, other kinds as their bytes.
     */
    public synchronized LoadResult load() {
        LoadResult result = new LoadResult();
        try (Cursor c = getReadableDatabase().query("records", new String[]{"_id", "kind", "data"}, null,
                null, null, null, "_id")) {
            while (c.moveToNext()) {
                int kind = c.getInt(1);
                byte[] data = c.getBlob(2);
                ArrayList list = (ArrayList) result.lists.get(kind);
                if (list == null) {
                    list = new ArrayList();
                    result.lists.put(kind, list);
                }
                list.add(kind == 2 ? MixedRecord.fromBuffer(ByteBuffer.wrap(data))
                        : kind == 20 ? RecordTable.getRootAsRecord(ByteBuffer.wrap(data))
                        : kind == 21 ? EntryView.getRootAsEntry(ByteBuffer.wrap(data))
                        : data);
                result.lastIds.put(kind, c.getLong(0));
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Drops the records of one kind that the load returned; records saved since stay.
     */
    public synchronized void remove(LoadResult loaded, int kind) {
        long lastId = loaded.lastIds.get(kind, -1L);
        if (lastId < 0) {
            return;
        }
        try {
            getWritableDatabase().delete("records", "kind=? AND _id<=?",
                    new String[]{String.valueOf(kind), String.valueOf(lastId)});
        } catch (Exception e) {
        }
    }

    public static class LoadResult {
        private final SparseArray lists = new SparseArray();
        private final SparseLongArray lastIds = new SparseLongArray();

        public SparseArray getLists() {
            return lists;
        }
    }
}
