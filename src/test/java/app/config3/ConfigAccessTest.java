package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.stats.AppInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;

/** Cloud config: served values and files reach ConfigAccess readers and listeners; bundled files are the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigAccessTest {

    @Before
    public void setUp() {
        AppInfo.init(RuntimeEnvironment.getApplication());
        AnalyticsRoutes.install();
    }

    @Test
    public void servedValueReachesReadersAndListeners() throws Exception {
        AnalyticsRoutes.serveValue("g6L36W", "0");
        AnalyticsRoutes.serveFile("vip_common_host.prop", Collections.singletonMap("vip.host", "https://iap-api.example/served/"));
        List<String> topics = new ArrayList<>();
        List<Map<?, ?>> files = new ArrayList<>();
        ConfigAccess.INSTANCE.registerTopicListener(topics::add, "g6L36W", "vip_common_host.prop");
        ConfigAccess.store.addMapListener((name, values) -> files.add(values), "vip_common_host.prop");
        CountDownLatch synced = new CountDownLatch(1);

        ConfigAccess.store.registerListener(synced::countDown);

        assertTrue(synced.await(20, TimeUnit.SECONDS));
        assertEquals(0, ConfigAccess.getIntValue("g6L36W", 1));
        assertEquals("https://iap-api.example/served/", ConfigAccess.getStringWithFallback("vip.host", "vip_common_host.prop", "none"));
        assertEquals(List.of("g6L36W", "vip_common_host.prop"), topics);
        assertEquals("https://iap-api.example/served/", files.get(0).get("vip.host"));
    }

    @Test
    public void bundledFileIsReadWhenNothingWasServed() throws Exception {
        assertEquals("https://crash-host.example/xspv.php", ConfigAccess.getStringWithFallback("crash_url", "base_host.prop", "none"));
        assertEquals(7, ConfigAccess.INSTANCE.getIntFor("base_host.prop", "missing_key", 7));
        try (InputStream in = ConfigAccess.INSTANCE.openStream("vip_barrage_comment.json")) {
            assertNotNull(in);
        }
    }
}
