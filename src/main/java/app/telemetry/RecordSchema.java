/*
 * Supplies table "f" to DbHelper: creation SQL that does nothing when the table already exists,
 * and an upgrade step that empties the table.
 */
package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

public final class RecordSchema implements SchemaProvider {
    public static final Sentinel marker = new Sentinel((byte) 0);

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(byte b) {
            this();
        }
    }

    @Override // app.telemetry.SchemaProvider
    public final String createSql() {
        return "CREATE TABLE IF NOT EXISTS f (_id INTEGER PRIMARY KEY,f_n TEXT,f_f_n TEXT,fs INTEGER,st INTEGER,d_u TEXT,d_m TEXT,d_s INTEGER,v_c INTEGER,m_d TEXT,a TEXT);";
    }

    @Override // app.telemetry.SchemaProvider
    public final void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a move from a version below 2 to exactly 2 clears it: (1,2) deletes all rows, while
        // (1,3) and (2,3) keep them.
        if (oldVersion >= 2 || newVersion != 2) {
            return;
        }
        db.delete("f", null, null);
    }
}
