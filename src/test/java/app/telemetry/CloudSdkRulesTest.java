package app.telemetry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.prefs.PrefsClient;
import app.stats.AppInfo;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Rules the cloud SDK's receiver and bundle filler rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudSdkRulesTest {

    @Test
    public void receiverActsOnlyInTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsClient.initialize(app);
        // The main process is the one named as the app's channel; this process is not it.
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, app.getPackageName() + ":other", 0, 0);
        UpdateHandler handler = new UpdateHandler(Looper.getMainLooper());
        HashMap<String, Object> values = new HashMap<>();
        values.put("rc_color", "green");

        new UpdateReceiver(handler).onReceive(app, new Intent("").putExtra("", values));

        assertFalse(handler.hasMessages(2));
    }

    @Test
    public void deviceOutsideTheSampleGetsNoSdkInfo() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsClient.initialize(app);
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, app.getPackageName(), 0, 0);
        // CRC32 of "device-1" falls in sample bucket 98, outside bucket 1. (The SDK keeps the context
        // it was first set up with, which an earlier case in this class may have given.)
        AppInfo.getContext().getSharedPreferences("rg", Context.MODE_PRIVATE).edit().putString("cl", "device-1").commit();
        Bundle bundle = new Bundle();

        new SdkInfoBundler().onResult(bundle, app);

        assertTrue(bundle.isEmpty());
    }
}
