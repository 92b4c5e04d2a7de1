package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.auth.CloudSync;
import app.auth.TokenCache;
import app.stats.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;

/** The config fetch task: due until it has synced, then stamped; a reset makes it due again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigFetcherTest {

    @Test
    public void fetchSyncsServedValuesAndStampsTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app);
        AnalyticsRoutes.install();
        AnalyticsRoutes.serveValue("fetcher_test_key", "served");
        ConfigFetcher fetcher = new ConfigFetcher(app);
        assertTrue(fetcher.isExpired());

        fetcher.load(new TokenCache.LoadResult(CheckTrigger.MANUAL_SYNC));

        assertEquals("served", CloudSync.getStringValue("fetcher_test_key", null));
        // A new task (next process) finds the stamp and is not due; a reset makes it due.
        ConfigFetcher next = new ConfigFetcher(app);
        assertFalse(next.isExpired());
        next.reset();
        assertTrue(next.isExpired());
    }
}
