package com.wasp.sdk.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.attribution.PushInitializer;
import app.attribution.UserPrivacyPrefs;
import app.install.ReferrerPrefs;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AnalyticsRoutes;

/** A click on an offline message (shown by a phone maker's channel) reaches the app's push callback through JOfflineClickActivity. */
@RunWith(RobolectricTestRunner.class)
public class OfflineClickTest {

    @Test
    public void offlineClicksAreReportedAndOnlyThoseWithABodyAreHandled() throws Exception {
        AnalyticsRoutes.install();
        Application app = RuntimeEnvironment.getApplication(); // TinkerApp ran App
        UserPrivacyPrefs.INSTANCE.acceptPrivacy(app);
        ReferrerPrefs.setActivated(true);
        PushInitializer.Companion.init();

        JSONObject body = new JSONObject().put("title", "Sale").put("action_main", "https://app.example/sale");
        click(app, new JSONObject().put("messageId", "off-1").put("sid", "sid-1").put("body", body.toString()).put("messageType", 0).toString());
        click(app, new JSONObject().put("messageId", "off-2").put("sid", "sid-2").put("body", "").toString());
        click(app, "not json");

        Predicate<JSONObject> offline = e -> "jpush_offline_msg_click".equals(e.optString("action"));
        Predicate<JSONObject> handled = e -> "push_cn_click".equals(e.optString("action"));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (events(offline).size() < 2 || events(handled).isEmpty()); ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        List<JSONObject> offlineClicks = events(offline);
        assertEquals(2, offlineClicks.size());
        assertEquals("off-1", offlineClicks.get(0).optString("trigger"));
        assertEquals("sid-1", offlineClicks.get(0).optString("container"));
        assertEquals("off-2", offlineClicks.get(1).optString("trigger"));
        List<JSONObject> handledClicks = events(handled);
        assertEquals(1, handledClicks.size());
        assertEquals("off-1", handledClicks.get(0).optString("trigger"));
    }

    private static void click(Application app, String extras) {
        JPushInterface.clickOfflineMessage(app, extras);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(Robolectric.buildActivity(JOfflineClickActivity.class, opened).create().get().isFinishing());
    }

    private static List<JSONObject> events(Predicate<JSONObject> which) {
        return AnalyticsRoutes.events().stream().map(e -> e.optJSONObject("ev")).filter(which).collect(Collectors.toList());
    }
}
