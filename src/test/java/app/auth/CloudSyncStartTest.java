package app.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ai.aigc_avatars.config.CloudConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AnalyticsRoutes;

/** The app's start (TinkerApp loads App) hands CloudSync the app's settings; in its debuggable main process the sync ticks are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncStartTest {

    @Test
    public void appStartHandsCloudSyncItsConfigAndTicksReachTheAnalyticsServer() throws Exception {
        AnalyticsRoutes.install();
        assertTrue(CloudSync.getCallback() instanceof CloudConfig);

        BooleanSupplier tickUploaded = () -> AnalyticsRoutes.events().stream()
                .anyMatch(e -> "C_SY".equals(e.optJSONObject("ev").optString("action")));
        // The uploads wait on Alex's timed flushes: let the main looper's clock run.
        for (long end = System.currentTimeMillis() + 20000; !tickUploaded.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(tickUploaded.getAsBoolean());
    }
}
