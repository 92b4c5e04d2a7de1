package app.telemetry;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import app.auth.CloudSync;
import app.config3.AppConfig;
import app.config3.ConfigAccess;
import app.prefs.PrefsClient;
import app.sdk.Bootstrap;
import app.stats.AppInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.AnalyticsRoutes;
import standin.server.CloudRoutes;

/** The sync ticker stops once its window has passed; a later trigger starts a new one and is still handled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TickerWindowTest {

    @Test
    public void triggerAfterTheWindowStartsANewTicker() throws Exception {
        AnalyticsRoutes.install();
        CloudRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        PrefsClient.initialize(app);
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, app.getPackageName(), 0, 0);
        List<Bundle> reported = new CopyOnWriteArrayList<>();
        Bootstrap.setAppModule2((key, id, bundle) -> reported.add(bundle));
        CloudSync.setCallback(new AppConfig() {
            @Override
            public boolean isDebugEnabled() {
                return true;
            }

            @Override
            public StrictnessMode getSwitchMode() {
                return null;
            }
        });
        ConfigAccess.INSTANCE.getInt("any_key", 0);
        waitFor(reported, "INIT");
        Thread first = tickerThread();

        // Past the ticker's 10-minute window its next tick stops its thread.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        first.join(20000);
        assertTrue(!first.isAlive());

        CloudSync.postEvent(CheckTrigger.MANUAL_SYNC);
        waitFor(reported, "MANUAL_SYNC");
    }

    private static Thread tickerThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("cloud_ticker") && t.isAlive()) {
                return t;
            }
        }
        throw new AssertionError("no ticker thread");
    }

    private static void waitFor(List<Bundle> reported, String trigger) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Bundle b : reported) {
                if ("C_SY".equals(b.getString("action_s")) && trigger.equals(b.getString("flag_s"))) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no tick reported for " + trigger);
    }
}
