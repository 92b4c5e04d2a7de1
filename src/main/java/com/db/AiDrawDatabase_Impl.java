/*
 * Supplies the concrete database: an SQLite open helper whose callbacks create, drop, migrate and
 * validate the two tables, change tracking over those tables, and the lazily created DAO. When the
 * file opens, the helper compares the stored identity hash and version 5 with the expected values.
 * It runs migrations when they are needed, and onValidateSchema then checks each table's real
 * columns against the expected definitions. onOpen keeps the connection and starts invalidation
 * tracking before any user callbacks run. clearAllTables empties both tables in one transaction,
 * then flushes the log and compacts the file.
 */
package com.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ai.db.dao.AiDrawDao;
import com.ai.db.dao.AiDrawDao_Impl;
import com.ai.db.dao.SelectedPictureHistoryDao;
import com.ai.db.dao.SelectedPictureHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AiDrawDatabase_Impl extends AiDrawDatabase {
    /**
     * Holds the DAO once it is created; it is volatile for the double-checked creation in
     * getAiDrawDao.
     */
    public volatile AiDrawDao _aiDrawDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version passed to Delegate must equal the @Database version 5. The first hash string
        // at the end is the value createAllTables writes into room_master_table, and later opens
        // compare against it. If a table definition changes without a matching hash, opening the
        // file fails.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only when the file has no tables yet: on a fresh install, or right after
                // dropAllTables during a destructive migration. IF NOT EXISTS keeps a repeat call
                // harmless. Only the integer columns are declared NOT NULL, and the TEXT columns
                // accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_ai_draw_record` (`AUTO_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AI_CREATE_TYPE` INTEGER NOT NULL, `AI_CREATE_ID` TEXT, `AI_RESULT_URL` TEXT, `RESOURCE_ID` TEXT, `RESULT_CODE` INTEGER NOT NULL, `NAME` TEXT, `CATEGORY_ID` TEXT, `CATEGORY_NAME` TEXT, `TOPIC_ID` TEXT, `TOPIC_NAME` TEXT, `COVER_URL` TEXT, `ORIGIN_URL` TEXT, `WIDTH` INTEGER NOT NULL, `HEIGHT` INTEGER NOT NULL, `FINISH_FILE_PATH` TEXT, `YJ_KEY_WORD` TEXT, `YJ_ratio` TEXT, `YJ_style` TEXT, `YJ_guidingForce` TEXT, `YJ_engine` TEXT, `YJ_enableFaceEnhance` TEXT, `YJ_colorMania` TEXT, `YJ_pictureCorrelation` TEXT, `CREATE_TIME` INTEGER NOT NULL, `USER_KEY_WORD` TEXT)");
                // Already includes NETWORK_URL, so a fresh install starts with the same five
                // columns that migration4To5 produces on an upgraded file.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_ai_selected_picture_history_record` (`AUTO_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CREATE_TIME` INTEGER NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `USER_LOCAL_FILE_PATH` TEXT, `NETWORK_URL` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash under a fixed id. INSERT OR REPLACE keeps a single row,
                // so the hash is overwritten rather than duplicated.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c3640cdf225ef044be1147d1d72919d6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two app tables and leaves room_master_table in place. Each
                // registered callback then gets onDestructiveMigration before createAllTables
                // rebuilds the tables.
                _db.execSQL("DROP TABLE IF EXISTS `user_ai_draw_record`");
                _db.execSQL("DROP TABLE IF EXISTS `user_ai_selected_picture_history_record`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeps this connection and sets up the invalidation tracker on it before the
                // callbacks run, so observers registered inside a callback's onOpen already see
                // tracking active.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Runs before any migration step such as migration4To5, removing full-text-search
                // sync triggers; neither table here is declared as FTS.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected column definitions, with arguments for name, SQL type, not-null flag,
                // primary-key position, default and origin. AUTO_ID has position 1, and every
                // other column has 0 because it is not part of the key. The map's capacity of 26
                // equals the column count.
                final HashMap<String, TableInfo.Column> _columnsUserAiDrawRecord = new HashMap<String, TableInfo.Column>(26);
                _columnsUserAiDrawRecord.put("AUTO_ID", new TableInfo.Column("AUTO_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("AI_CREATE_TYPE", new TableInfo.Column("AI_CREATE_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("AI_CREATE_ID", new TableInfo.Column("AI_CREATE_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("AI_RESULT_URL", new TableInfo.Column("AI_RESULT_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("RESOURCE_ID", new TableInfo.Column("RESOURCE_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("RESULT_CODE", new TableInfo.Column("RESULT_CODE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("CATEGORY_ID", new TableInfo.Column("CATEGORY_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("CATEGORY_NAME", new TableInfo.Column("CATEGORY_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("TOPIC_ID", new TableInfo.Column("TOPIC_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("TOPIC_NAME", new TableInfo.Column("TOPIC_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("COVER_URL", new TableInfo.Column("COVER_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("ORIGIN_URL", new TableInfo.Column("ORIGIN_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("WIDTH", new TableInfo.Column("WIDTH", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("HEIGHT", new TableInfo.Column("HEIGHT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("FINISH_FILE_PATH", new TableInfo.Column("FINISH_FILE_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_KEY_WORD", new TableInfo.Column("YJ_KEY_WORD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_ratio", new TableInfo.Column("YJ_ratio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_style", new TableInfo.Column("YJ_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_guidingForce", new TableInfo.Column("YJ_guidingForce", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_engine", new TableInfo.Column("YJ_engine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_enableFaceEnhance", new TableInfo.Column("YJ_enableFaceEnhance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_colorMania", new TableInfo.Column("YJ_colorMania", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("YJ_pictureCorrelation", new TableInfo.Column("YJ_pictureCorrelation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("CREATE_TIME", new TableInfo.Column("CREATE_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiDrawRecord.put("USER_KEY_WORD", new TableInfo.Column("USER_KEY_WORD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserAiDrawRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserAiDrawRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserAiDrawRecord = new TableInfo("user_ai_draw_record", _columnsUserAiDrawRecord, _foreignKeysUserAiDrawRecord, _indicesUserAiDrawRecord);
                // TableInfo.read loads the table's actual columns, foreign keys and indices from
                // the open file. equals compares all three against the expected definition, and
                // neither table expects foreign keys or indices.
                final TableInfo _existingUserAiDrawRecord = TableInfo.read(_db, "user_ai_draw_record");
                // Returns on the first mismatch, so the second table is not checked. The message
                // lists the expected and the found definition so the difference can be read
                // directly.
                if (!_infoUserAiDrawRecord.equals(_existingUserAiDrawRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_ai_draw_record(com.ai.db.bean.AiDrawRecord).\n"
                            + " Expected:\n" + _infoUserAiDrawRecord + "\n"
                            + " Found:\n" + _existingUserAiDrawRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsUserAiSelectedPictureHistoryRecord = new HashMap<String, TableInfo.Column>(5);
                _columnsUserAiSelectedPictureHistoryRecord.put("AUTO_ID", new TableInfo.Column("AUTO_ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiSelectedPictureHistoryRecord.put("CREATE_TIME", new TableInfo.Column("CREATE_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiSelectedPictureHistoryRecord.put("UPDATE_TIME", new TableInfo.Column("UPDATE_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiSelectedPictureHistoryRecord.put("USER_LOCAL_FILE_PATH", new TableInfo.Column("USER_LOCAL_FILE_PATH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAiSelectedPictureHistoryRecord.put("NETWORK_URL", new TableInfo.Column("NETWORK_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserAiSelectedPictureHistoryRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserAiSelectedPictureHistoryRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserAiSelectedPictureHistoryRecord = new TableInfo("user_ai_selected_picture_history_record", _columnsUserAiSelectedPictureHistoryRecord, _foreignKeysUserAiSelectedPictureHistoryRecord, _indicesUserAiSelectedPictureHistoryRecord);
                final TableInfo _existingUserAiSelectedPictureHistoryRecord = TableInfo.read(_db, "user_ai_selected_picture_history_record");
                // Example: if a version-4 file reached version 5 without migration4To5, the found
                // table would have 4 columns and lack NETWORK_URL, against 5 expected, so
                // validation fails here.
                if (!_infoUserAiSelectedPictureHistoryRecord.equals(_existingUserAiSelectedPictureHistoryRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_ai_selected_picture_history_record(com.ai.db.bean.SelectedPictureHistoryRecord).\n"
                            + " Expected:\n" + _infoUserAiSelectedPictureHistoryRecord + "\n"
                            + " Found:\n" + _existingUserAiSelectedPictureHistoryRecord);
                }
                // Both tables matched, so opening continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c3640cdf225ef044be1147d1d72919d6", "07b4e048d048c88bd8780d0cc958660b");
        // Builds the helper configuration from the file name the builder received ("ai_draw_0" in
        // AiDrawDatabase) and the callback defined above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Hands creation to the factory carried in the configuration.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No full-text shadow tables and no views, so both maps are empty. The tracker watches
        // exactly the two tables that createAllTables creates, and any new table must be added
        // here to be observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_ai_draw_record","user_ai_selected_picture_history_record");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the deletes, the checkpoint and VACUUM all
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or, on
            // failure, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `user_ai_draw_record`");
            _db.execSQL("DELETE FROM `user_ai_selected_picture_history_record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs on both success and failure. The full WAL checkpoint writes the log back into
            // the main file before compaction, and closing the returned cursor releases it at
            // once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If an outer transaction is still open on
            // this connection, endTransaction above closed only the inner level, so compaction is
            // skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so migration4To5 from the builder is the only migration
        // path.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps each DAO interface to the type converters its implementation needs, so Room can
        // check that they were supplied. The selected-picture DAO is listed even though this class
        // has no getter for it.
        _typeConvertersMap.put(SelectedPictureHistoryDao.class, SelectedPictureHistoryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AiDrawDao.class, AiDrawDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public AiDrawDao getAiDrawDao() {
        // Fast path with no lock once the DAO exists. Inside the lock it is checked again, so two
        // threads that both saw null still create only one AiDrawDao_Impl bound to this database.
        if (_aiDrawDao != null) {
            return _aiDrawDao;
        } else {
            synchronized(this) {
                if(_aiDrawDao == null) {
                    _aiDrawDao = new AiDrawDao_Impl(this);
                }
                return _aiDrawDao;
            }
        }
    }
}
