package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table "a": the config values (k = key, v = XOR-masked value, a = attribute, ut = update time,
 * m_n = module name, v_c = read count), as CacheEntry3 and ExpDao write and read them.
 */
public final class CacheSchemaOne implements SchemaProvider {

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS a (_id INTEGER PRIMARY KEY,k TEXT,v BLOB,a INTEGER,ut INTEGER,m_n TEXT,v_c INTEGER);";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
