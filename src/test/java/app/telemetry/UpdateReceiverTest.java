package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.config3.ConfigAccess;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cloud SDK's action receiver, registered when the SDK starts: values handed in by broadcast (the
 * code's own "" action and extra key) reach the readers and their listeners, and a trigger sent with the
 * network action reaches the sync ticker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateReceiverTest {
    @Test
    public void broadcastValuesReachReadersAndTriggersReachTheTicker() throws Exception {
        List<Bundle> reported = CloudTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        List<String> changed = new CopyOnWriteArrayList<>();
        ConfigAccess.INSTANCE.registerTopicListener(changed::add, "rc_color");
        assertEquals("red", ConfigAccess.INSTANCE.getString("rc_color", "red"));

        HashMap<String, Object> values = new HashMap<>();
        values.put("rc_color", "green");
        app.sendBroadcast(new Intent("").setPackage(CloudTestSupport.PKG).putExtra("", values));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(CloudTestSupport.PKG)
                .putExtra("", CheckTrigger.MANUAL_SYNC));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        long end = System.currentTimeMillis() + 20000;
        while ((changed.isEmpty() || !CloudTestSupport.tickReported(reported, "MANUAL_SYNC")) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals("green", ConfigAccess.INSTANCE.getString("rc_color", "red"));
        assertEquals("[rc_color]", changed.toString());
        assertTrue(CloudTestSupport.tickReported(reported, "MANUAL_SYNC"));
    }
}
