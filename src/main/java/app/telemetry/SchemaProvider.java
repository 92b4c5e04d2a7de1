/*
 * Contract for one table: createSql returns the statement that creates it, and upgrade migrates it
 * given the old and new schema versions.
 */
package app.telemetry;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaProvider {
    String createSql();

    void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
