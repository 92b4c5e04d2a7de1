package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import app.config3.ConfigAccess;
import app.install.ReferrerPrefs;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.CloudRoutes;

/**
 * The sync ticker: started with the cloud SDK on the first config read, its first tick sends the activation
 * check (the device-info payload) to the cloud server and AuthParser stores the answer's auth flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTickerTest {
    @Test
    public void firstTickSendsTheDeviceInfoAndTheAuthFlagIsStored() throws Exception {
        CloudRoutes.activate(CloudTestSupport.PKG);
        List<Bundle> reported = CloudTestSupport.start();
        assertEquals(-1L, ReferrerPrefs.getLong("key_p_a_c", -1L));

        ConfigAccess.INSTANCE.getInt("any_key", 0);

        long end = System.currentTimeMillis() + 20000;
        while (ReferrerPrefs.getLong("key_p_a_c", -1L) != 1L && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(1L, ReferrerPrefs.getLong("key_p_a_c", -1L));
        List<Map<String, String>> checks = CloudRoutes.checks();
        assertEquals(1, checks.size());
        assertEquals("7", checks.get(0).get("type"));
        assertEquals(CloudTestSupport.PKG, checks.get(0).get("package"));
        assertEquals(Build.MODEL, checks.get(0).get("model"));
        // The tick was reported with its trigger.
        assertTrue(CloudTestSupport.tickReported(reported, "INIT"));
    }
}
