/*
 * Declares the Room database over the draw-record and selected-picture-history tables at schema
 * version 5, and keeps one shared instance for the process. Companion.getDatabase is the entry
 * point: it reads the static instance and, on first use, builds the database under a lock and
 * stores it through setInstance, so every later caller gets the same object. The build registers
 * the 4-to-5 column migration, and any other version gap falls back to rebuilding the tables.
 */
package com.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ai.db.bean.AiDrawRecord;
import com.ai.db.bean.SelectedPictureHistoryRecord;
import com.ai.db.dao.AiDrawDao;

@Database(entities = {AiDrawRecord.class, SelectedPictureHistoryRecord.class},
        version = 5,
        exportSchema = false
)
public abstract class AiDrawDatabase extends RoomDatabase {
    //创建Dao数据库访问类
    public abstract AiDrawDao getAiDrawDao();

    // Volatile, so a thread that reads it outside the lock in getDatabase sees a fully built
    // instance. It is public and also settable through setInstance, so callers can replace or
    // clear it.
    public static volatile AiDrawDatabase instance = null;

    public static final Companion Companion = new Companion();

    /* 4 TO 5 添加一个新字段 */
    public static final Migration migration4To5 = new Migration(4, 5) {//添加字段的迁移方法
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Brings a version-4 table to the version-5 shape, which has a nullable NETWORK_URL;
            // without this step, the version-5 column check would find the column missing.
            String addColumnSQL = "ALTER TABLE user_ai_selected_picture_history_record ADD COLUMN NETWORK_URL TEXT";//新增一个字段
            database.execSQL(addColumnSQL);
        }
    };

    public static final AiDrawDatabase getInstance() {
        return instance;
    }

    public static final Migration getMigration4To5() {
        return migration4To5;
    }

    public static final void setInstance(AiDrawDatabase instance) {
        AiDrawDatabase.instance = instance;
    }

    public static final class Companion {
        public Companion() {
        }

        //合成数据库
        public final AiDrawDatabase buildDatabase(@NonNull final Context context) {
            // Uses the application context so the long-lived singleton holds no Activity. With
            // fallbackToDestructiveMigration, an on-disk version with no registered path (for
            // example 3 to 5) has its tables dropped and recreated, and their rows are lost.
            return Room.databaseBuilder(context.getApplicationContext(), AiDrawDatabase.class, "ai_draw_0")
                    .addMigrations(migration4To5)//添加字段
                    .fallbackToDestructiveMigration()
                    .build();
        }

        //获取AiDrawDatabase本身
        public final AiDrawDatabase getDatabase(@NonNull Context context) {
            AiDrawDatabase instance = getInstance();
            if (instance == null) {
                // Locks on the single static Companion object. The second read inside the lock
                // stops two threads that both saw null from building two databases.
                synchronized (this) {
                    instance = getInstance();
                    if (instance == null) {
                        instance = buildDatabase(context);
                        setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }
}
