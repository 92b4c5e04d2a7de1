/*
 * Supplies the statement that creates the exp table, six columns with no primary key, and runs it
 * during upgrades from any version below 3.
 */
package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

public final class ExpTableSchema implements SchemaProvider {

    public static final Marker marker = new Marker((byte) 0);

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS exp (" +
                "fid TEXT, " +
                "lid TEXT, " +
                "vid TEXT, " +
                "et INTEGER, " +
                "cfg TEXT, " +
                "wo INTEGER" +
                ");";
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS means running this on a database that already has the table changes
        // nothing; for example, an upgrade from 2 to 5 creates the table, while one from 3 to 5
        // does nothing.
        if (oldVersion < 3) {
            db.execSQL(createSql());
        }
    }

    public static final class Marker {
        private Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
