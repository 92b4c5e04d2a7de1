package app.telemetry;

import android.app.Application;
import android.os.Bundle;

import app.auth.CloudSync;
import app.config3.AppConfig;
import app.prefs.PrefsClient;
import app.sdk.Bootstrap;
import app.stats.AppInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

import standin.server.AnalyticsRoutes;
import standin.server.CloudRoutes;

/** The start the cloud SDK's tests share: stand-in routes, the app's info, and a host with the SDK's debug reports on. */
final class CloudTestSupport {
    static final String PKG = "com.zalnodor.wallpaperaccts";

    /** Returns the bundles the SDK reports through Bootstrap. */
    static List<Bundle> start() {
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
        return reported;
    }

    static boolean tickReported(List<Bundle> reported, String trigger) {
        return reported.stream().anyMatch(b -> "C_SY".equals(b.getString("action_s")) && trigger.equals(b.getString("flag_s")));
    }

    static void waitFor(List<Bundle> reported, String trigger) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!tickReported(reported, trigger)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no tick reported for " + trigger);
            }
            Thread.sleep(100);
        }
    }
}
