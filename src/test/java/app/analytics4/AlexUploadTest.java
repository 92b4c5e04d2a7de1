package app.analytics4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import analytics.events.AnalyticsEvents;

import app.analytics.OperationEvent;
import app.sdk.Bootstrap;
import app.attribution.EventBridge;
import app.stats.AppInfo;

import com.ai.aigc_avatars.config.AlexConfig;

import j.g.z.L;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;

/**
 * Alex analytics from its start (AlexConfig.initialize): events recorded through each path reach the
 * stand-in upload servers, decoded with their fields; the outgoing-event gate drops what its rules drop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlexUploadTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app);
        AnalyticsRoutes.install();
        AlexConfig.Companion.initialize(app);
        EventBridge.INSTANCE.init(app);
    }

    /** Lets time pass: the loggers' handler threads run their delayed flushes on Robolectric's clock. */
    private static void pass() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static JSONObject awaitEvent(String module, String key, String value) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (JSONObject event : AnalyticsRoutes.events()) {
                if (module.equals(event.getString("mn")) && value.equals(event.getJSONObject("ev").optString(key))) {
                    return event;
                }
            }
            pass();
        }
        return null;
    }

    @Test
    public void xalexEventReachesTheServerThroughTheBridge() throws Exception {
        AnalyticsEvents.logSimple("delete_account", "settings", null);

        JSONObject event = awaitEvent("Camera", "name", "delete_account");
        assertNotNull(event);
        assertEquals(67244405, event.getInt("en"));
        assertEquals("settings", event.getJSONObject("ev").getString("from_source"));
    }

    @Test
    public void iapTrackingEventReachesTheServer() throws Exception {
        OperationEvent operation = new OperationEvent();
        operation.setAction("pay_click").setCategory("vip");
        operation.toLoggable().logEvent();

        JSONObject event = awaitEvent("iap", "action", "pay_click");
        assertNotNull(event);
        assertEquals(67244405, event.getInt("en"));
        assertEquals("vip", event.getJSONObject("ev").getString("category"));
    }

    @Test
    public void simplifyChannelUploadIsDecoded() throws Exception {
        EventManager.getInstance().getTaskScheduler().log(new L("ad", "{\"ad_id\":\"a1\"}"));

        long end = System.currentTimeMillis() + 20000;
        JSONObject upload = null;
        while (upload == null && System.currentTimeMillis() < end) {
            for (JSONObject u : AnalyticsRoutes.simplifyUploads()) {
                if ("a1".equals(u.getJSONObject("body").getJSONArray("data").getJSONObject(0).optString("ad_id"))) {
                    upload = u;
                }
            }
            pass();
        }
        assertNotNull(upload);
        assertEquals("starksdk", upload.getString("channel"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), upload.getJSONObject("body").getString("pkg_name"));
    }

    @Test
    public void gateDropsEvenIdsTooManyKeysAndUntypedKeys() throws Exception {
        Bundle even = new Bundle();
        even.putString("name_s", "gate_even");
        analytics.events.EventLogger.logEvent(84017270, even);
        Bundle crowded = new Bundle();
        crowded.putString("name_s", "gate_crowded");
        for (int i = 0; i < 61; i++) {
            crowded.putString("k" + i + "_s", "v");
        }
        analytics.events.EventLogger.logEvent(84017269, crowded);
        Bundle untyped = new Bundle();
        untyped.putString("name_s", "gate_untyped");
        untyped.putString("colour", "red");
        analytics.events.EventLogger.logEvent(84017269, untyped);
        AnalyticsEvents.logSimple("passes_gate", null, null);

        assertNotNull(awaitEvent("Camera", "name", "passes_gate"));
        for (JSONObject event : AnalyticsRoutes.events()) {
            String name = event.getJSONObject("ev").optString("name");
            assertFalse(name, name.startsWith("gate_"));
        }
    }

    @Test
    public void overlongStatusValuesAreCutUnderTheirPlainKeys() {
        String long1100 = String.join("", Collections.nCopies(1100, "x"));
        String cut = long1100.substring(0, 50) + "_overlong_value_1100";
        Bootstrap.addCallback((bundle, context) -> {
            bundle.putString("note_s", long1100);
            bundle.putStringArrayList("tags_sa", new ArrayList<>(Collections.singletonList(long1100)));
        });

        Bundle status = EventManager.getInstance().collectBundle();
        assertEquals(cut, status.getString("note"));
        assertEquals("[\"" + cut + "\"]", status.getString("tags"));
    }
}
