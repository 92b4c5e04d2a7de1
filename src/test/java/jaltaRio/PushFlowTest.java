package jaltaRio;

import static app.stats.AppStartSupport.await;
import static app.stats.AppStartSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.attribution.PushInitializer;
import app.install.ReferrerPrefs;
import cn.jpush.android.api.JPushInterface;
import com.ai.account.ui.WebViewActivity;
import com.ai.aigc_avatars.MainActivity;
import pushconfig.PushActivity;
import standin.server.PushRoutes;
import storage.PushDatabase;

/** Push from its start: the JPush token is bound at the push stand-in, a message is stored, shown and its click opens its link (web links in WebViewActivity, app links in MainActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushFlowTest {

    @Test
    public void tokenIsBoundAndAMessageIsStoredShownAndOpened() throws Exception {
        PushRoutes.install();
        Application app = startApp();

        // Push starts once the install is activated (the activation SDK marks it on registration).
        ReferrerPrefs.setActivated(true);
        PushInitializer.Companion.init();
        await(() -> !PushRoutes.BOUND.isEmpty());
        JSONObject bind = PushRoutes.BOUND.values().iterator().next();
        assertEquals("jpush", bind.getString("sp"));
        String token = bind.getString("registrationId");
        await(() -> token.equals(app.getSharedPreferences("push_prefs", Context.MODE_PRIVATE).getString("_fcm_token_jpush", "")));

        JSONObject body = new JSONObject().put("title", "New avatars").put("description", "Ten new styles")
                .put("action_main", "https://app.example/news").put("notify_id", 7);
        JSONObject envelope = new JSONObject().put("messageId", "m-1").put("sid", "s-1").put("body", body.toString())
                .put("time", System.currentTimeMillis() / 1000 - 60).put("messageType", 0).put("validtime", 3600);
        JPushInterface.deliverCustomMessage(app, envelope.toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getAllNotifications().size() == 1);
        try (Cursor c = PushDatabase.getReadable(app).query("push_messages", null, "msg_id=?", new String[]{"m-1"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndex("msg_status")));
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New avatars", shadowOf(shown).getContentTitle().toString());
        assertEquals("Ten new styles", shadowOf(shown).getContentText().toString());

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), click.getComponent().getClassName());
        Robolectric.buildActivity(PushActivity.class, click).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.example/news", opened.getStringExtra("load_url"));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // An app link's click goes to MainActivity, the link as its "deeplink" extra.
        Intent appLink = new Intent(app, PushActivity.class).putExtra("extra_arg1", "New styles")
                .putExtra("extra_uri", "xapplink://avatar/styles").putExtra("extra_id", "m-2").putExtra("extra_arg3", "s-2");
        Robolectric.buildActivity(PushActivity.class, appLink).create();
        opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("xapplink://avatar/styles", opened.getStringExtra("deeplink"));
    }
}
