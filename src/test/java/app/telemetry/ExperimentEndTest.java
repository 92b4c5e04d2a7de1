package app.telemetry;

import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config3.ConfigAccess;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;

/** An experiment the config server stops serving ends: the keys it covered answer what the config serves, or the default. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExperimentEndTest {

    private static void sync() throws InterruptedException {
        CountDownLatch synced = new CountDownLatch(1);
        ConfigAccess.store.registerListener(synced::countDown);
        assertTrue(synced.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void experimentDroppedByALaterSyncLeavesItsKeysToTheConfigOrTheDefault() throws Exception {
        CloudTestSupport.start();
        // The config itself serves a size; the experiment serves its own over it, and a colour.
        AnalyticsRoutes.serveValue("bar_exp_size", "L");
        AnalyticsRoutes.serveExperiment("f2", Map.of("bar_exp_color", "violet", "bar_exp_size", "XL"));
        sync();
        assertEquals("violet", ConfigAccess.INSTANCE.getString("bar_exp_color", "red"));
        assertEquals("XL", ConfigAccess.INSTANCE.getString("bar_exp_size", "S"));

        AnalyticsRoutes.serveExperiment("f2", null);
        sync();
        // A sync already under way when the experiment stopped being served (the ticker's) may be the one heard.
        waitFor("the dropped experiment's key", () -> "red".equals(ConfigAccess.INSTANCE.getString("bar_exp_color", "red")));

        assertEquals("red", ConfigAccess.INSTANCE.getString("bar_exp_color", "red"));
        assertEquals("L", ConfigAccess.INSTANCE.getString("bar_exp_size", "S"));
    }
}
