/*
 * Supplies the statement that creates the m_t table; its _id INTEGER PRIMARY KEY column is
 * SQLite's rowid, followed by five data columns.
 */
package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

public final class MetaTableSchema implements SchemaProvider {

    public static final Marker marker = new Marker((byte) 0);

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS m_t (" +
                "_id INTEGER PRIMARY KEY, " +
                "m_n TEXT, " +
                "m_i INTEGER, " +
                "l_s_t INTEGER, " +
                "c3 INTEGER, " +
                "d TEXT" +
                ");";
    }

    /**
     * Does nothing on any version change, so an existing m_t keeps its columns and only createSql
     * shapes the table.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
