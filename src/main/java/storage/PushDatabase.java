package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the push_messages table that PushMessage.save fills and PushRegistration reads.
 * Returns null when the database cannot be opened.
 */
public class PushDatabase extends SQLiteOpenHelper {
    private static PushDatabase instance;

    private PushDatabase(Context context) {
        super(context, "push_messages.db", null, 1);
    }

    private static synchronized PushDatabase get(Context context) {
        if (instance == null) {
            instance = new PushDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS push_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT,"
                + " msg_localtime INTEGER, msg_servertime INTEGER, msg_content TEXT, msg_localexpire INTEGER,"
                + " msg_status INTEGER, msg_module INTEGER, servertime INTEGER, msg_type INTEGER, msg_sid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static SQLiteDatabase getReadable(Context context) {
        try {
            return get(context).getReadableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    public static SQLiteDatabase getWritable(Context context) {
        try {
            return get(context).getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
