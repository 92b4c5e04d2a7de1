package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.analytics4.EventManager;
import app.config3.ConfigAccess;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;
import standin.server.CloudRoutes;

/** The cloud SDK's bundle filler, registered when the SDK starts, adds its version and store counts to the common bundle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInfoBundlerTest {
    static final String PKG = "com.zalnodor.wallpaperaccts";

    @Test
    public void sampledDeviceGetsTheSdkVersionAndStoreCounts() throws Exception {
        AnalyticsRoutes.install();
        CloudRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        // A device id in sample bucket 1 (CRC32 of "device-81" is a multiple of 100).
        app.getSharedPreferences("rg", Context.MODE_PRIVATE).edit().putString("cl", "device-81").commit();
        PrefsClient.initialize(app);
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, PKG, 0, 0);
        new File(app.getFilesDir(), "one.prop").createNewFile();
        new File(app.getFilesDir(), "two.prop").createNewFile();

        ConfigAccess.INSTANCE.getInt("any_key", 0);
        Bundle bundle = EventManager.getInstance().collectBundle();

        // The common bundle keeps the values under their names less the type suffix.
        assertEquals("1.7.2", bundle.getString("CV"));
        // No experiments stored (nothing was served).
        assertEquals(0, bundle.getInt("CS_AC", -1));
        assertEquals(app.getFilesDir().list().length, bundle.getInt("CS_FC", -1));
        assertTrue(bundle.getInt("CS_FC") >= 2);
    }
}
