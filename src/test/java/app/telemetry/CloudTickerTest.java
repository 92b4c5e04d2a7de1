package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import app.auth.CloudSync;
import app.config3.AppConfig;
import app.config3.ConfigAccess;
import app.install.ReferrerPrefs;
import app.prefs.PrefsClient;
import app.sdk.Bootstrap;
import app.stats.AppInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;
import standin.server.CloudRoutes;

/**
 * The sync ticker: started with the cloud SDK on the first config read, its first tick sends the activation
 * check (the device-info payload) to the cloud server and AuthParser stores the answer's auth flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudTickerTest {
    static final String PKG = "com.zalnodor.wallpaperaccts";

    @Test
    public void firstTickSendsTheDeviceInfoAndTheAuthFlagIsStored() throws Exception {
        AnalyticsRoutes.install();
        CloudRoutes.install();
        CloudRoutes.activate(PKG);
        Application app = RuntimeEnvironment.getApplication();
        PrefsClient.initialize(app);
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, PKG, 0, 0);
        List<Bundle> reported = new CopyOnWriteArrayList<>();
        Bootstrap.setAppModule2((key, id, bundle) -> reported.add(bundle));
        // A host that has the SDK's debug reports on.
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
        assertEquals(PKG, checks.get(0).get("package"));
        assertEquals(Build.MODEL, checks.get(0).get("model"));
        // The tick was reported with its trigger.
        assertTrue(reported.stream().anyMatch(b -> "C_SY".equals(b.getString("action_s")) && "INIT".equals(b.getString("flag_s"))));
    }
}
