package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

/** Table ap_f: the config file names AppStore keeps. */
public final class CacheSchemaTwo implements SchemaProvider {

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS ap_f (_id INTEGER PRIMARY KEY,n TEXT);";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3) {
            db.execSQL(createSql());
        }
    }
}
