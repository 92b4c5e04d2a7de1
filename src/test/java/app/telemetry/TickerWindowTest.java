package app.telemetry;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import app.auth.CloudSync;
import app.config3.ConfigAccess;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The sync ticker stops once its window has passed; a later trigger starts a new one and is still handled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TickerWindowTest {

    @Test
    public void triggerAfterTheWindowStartsANewTicker() throws Exception {
        List<Bundle> reported = CloudTestSupport.start();
        ConfigAccess.INSTANCE.getInt("any_key", 0);
        CloudTestSupport.waitFor(reported, "INIT");
        Thread first = tickerThread();

        // Past the ticker's 10-minute window its next tick stops its thread.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        first.join(20000);
        assertTrue(!first.isAlive());

        CloudSync.postEvent(CheckTrigger.MANUAL_SYNC);
        CloudTestSupport.waitFor(reported, "MANUAL_SYNC");
    }

    private static Thread tickerThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("cloud_ticker") && t.isAlive()) {
                return t;
            }
        }
        throw new AssertionError("no ticker thread");
    }
}
