package com.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiDrawDatabaseTest {

    @Test
    public void versionFourDatabaseMigratesKeepingPickedPicturesAndGainsTheNetworkUrl() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ai_draw_0"), null);
        old.execSQL("CREATE TABLE `user_ai_draw_record` (`AUTO_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AI_CREATE_TYPE` INTEGER NOT NULL, `AI_CREATE_ID` TEXT, `AI_RESULT_URL` TEXT, `RESOURCE_ID` TEXT, `RESULT_CODE` INTEGER NOT NULL, `NAME` TEXT, `CATEGORY_ID` TEXT, `CATEGORY_NAME` TEXT, `TOPIC_ID` TEXT, `TOPIC_NAME` TEXT, `COVER_URL` TEXT, `ORIGIN_URL` TEXT, `WIDTH` INTEGER NOT NULL, `HEIGHT` INTEGER NOT NULL, `FINISH_FILE_PATH` TEXT, `YJ_KEY_WORD` TEXT, `YJ_ratio` TEXT, `YJ_style` TEXT, `YJ_guidingForce` TEXT, `YJ_engine` TEXT, `YJ_enableFaceEnhance` TEXT, `YJ_colorMania` TEXT, `YJ_pictureCorrelation` TEXT, `CREATE_TIME` INTEGER NOT NULL, `USER_KEY_WORD` TEXT)");
        old.execSQL("CREATE TABLE `user_ai_selected_picture_history_record` (`AUTO_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CREATE_TIME` INTEGER NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `USER_LOCAL_FILE_PATH` TEXT)");
        old.execSQL("INSERT INTO user_ai_selected_picture_history_record (CREATE_TIME, UPDATE_TIME, USER_LOCAL_FILE_PATH) VALUES (?, ?, ?)",
                new Object[]{1L, 2L, "/sdcard/a.jpg"});
        old.setVersion(4);
        old.close();

        AiDrawDatabase db = AiDrawDatabase.Companion.getDatabase(context);
        assertSame(db, AiDrawDatabase.Companion.getDatabase(context));
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        assertEquals(5, sql.getVersion());
        try (Cursor c = sql.query("SELECT USER_LOCAL_FILE_PATH, NETWORK_URL FROM user_ai_selected_picture_history_record")) {
            c.moveToFirst();
            assertEquals("/sdcard/a.jpg", c.getString(0));
            assertEquals(null, c.getString(1));
        }
    }
}
