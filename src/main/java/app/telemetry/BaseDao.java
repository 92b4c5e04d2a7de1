package app.telemetry;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the SDK's table accessors: the open database (the Java DAOs name it database, ExpDao
 * mDb) and the cursor and transaction clean-up they share.
 */
public abstract class BaseDao {
    public final SQLiteDatabase database;
    protected final SQLiteDatabase mDb;

    public BaseDao(SQLiteDatabase db) {
        this.database = db;
        this.mDb = db;
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Ends the current transaction; a failure (none open, database closed) is ignored. */
    public final void endTransactionQuietly() {
        try {
            database.endTransaction();
        } catch (Exception ignored) {
        }
    }
}
