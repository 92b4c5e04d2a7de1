package app.download;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.stats.AppInfo;
import resids.GroupAIds;
import resids.GroupBIds;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.server.MediaRoutes;
import standin.server.StandInServer;

/** The download tests' start: the stand-in media host and the app's AppInfo, as App sets it up. */
public final class DownloadTestSupport {

    private DownloadTestSupport() {
    }

    public static Application startApp() {
        StandInServer.start();
        MediaRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, app.getPackageName(), GroupAIds.id1, GroupBIds.id3);
        return app;
    }

    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }
}
