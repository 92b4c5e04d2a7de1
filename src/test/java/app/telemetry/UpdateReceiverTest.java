package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.auth.CloudSync;
import app.config3.AppConfig;
import app.config3.ConfigAccess;
import app.prefs.PrefsClient;
import app.sdk.Bootstrap;
import app.stats.AppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;
import standin.server.CloudRoutes;

/**
 * The cloud SDK's action receiver, registered when the SDK starts: values handed in by broadcast (the
 * code's own "" action and extra key) reach the readers and their listeners, and a trigger sent with the
 * network action reaches the sync ticker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateReceiverTest {
    static final String PKG = "com.zalnodor.wallpaperaccts";

    @Test
    public void broadcastValuesReachReadersAndTriggersReachTheTicker() throws Exception {
        AnalyticsRoutes.install();
        CloudRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        PrefsClient.initialize(app);
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, PKG, 0, 0);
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
        List<String> changed = new CopyOnWriteArrayList<>();
        ConfigAccess.INSTANCE.registerTopicListener(changed::add, "rc_color");
        assertEquals("red", ConfigAccess.INSTANCE.getString("rc_color", "red"));

        HashMap<String, Object> values = new HashMap<>();
        values.put("rc_color", "green");
        app.sendBroadcast(new Intent("").setPackage(PKG).putExtra("", values));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(PKG)
                .putExtra("", CheckTrigger.MANUAL_SYNC));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        long end = System.currentTimeMillis() + 20000;
        while ((changed.isEmpty() || !tickReported(reported, "MANUAL_SYNC")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("green", ConfigAccess.INSTANCE.getString("rc_color", "red"));
        assertEquals("[rc_color]", changed.toString());
        assertTrue(tickReported(reported, "MANUAL_SYNC"));
    }

    private static boolean tickReported(List<Bundle> reported, String trigger) {
        return reported.stream().anyMatch(b -> "C_SY".equals(b.getString("action_s")) && trigger.equals(b.getString("flag_s")));
    }
}
