package app.telemetry;

import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.config3.ConfigAccess;
import app.sdk.Bootstrap;
import app.stats.AppInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Reply;
import standin.server.StandInServer;

/** Experiments served with the cloud config: reported while they run, their values dropped when they finish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExperimentSyncTest {

    @Test
    public void servedExperimentIsReportedUntilItFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app);
        StandInServer.start();
        JSONObject experiment = new JSONObject().put("fid", "f1").put("lid", "l1").put("vid", "v1")
                .put("et", System.currentTimeMillis() + 3_600_000L).put("cfg", new JSONArray().put("exp_color")).put("flags", 1);
        String answer = new JSONObject().put("values", new JSONObject().put("exp_color", "blue"))
                .put("files", new JSONObject()).put("experiments", new JSONArray().put(experiment)).toString();
        StandInServer.route("s.backend.example", "/v1/cloud/sync", ex -> Reply.json(answer));
        CountDownLatch synced = new CountDownLatch(1);

        ConfigAccess.store.registerListener(synced::countDown);

        assertTrue(synced.await(20, TimeUnit.SECONDS));
        // The first read queues a second sync that serves the experiment again: let it land before the finish.
        waitFor("the second sync", () -> StandInServer.start().received("s.backend.example").stream().filter(e -> e.path.equals("/v1/cloud/sync")).count() >= 2);
        Thread.sleep(300);
        assertEquals("blue", ConfigAccess.INSTANCE.getString("exp_color", "red"));
        assertTrue(ExperimentManager.INSTANCE.isActiveFor("exp_color"));
        // What the analytics events carry as the A/B test info.
        assertEquals("[{\"fid\":\"f1\",\"lid\":\"l1\",\"vid\":\"v1\"}]", Bootstrap.getBridge().getId());

        Intent finish = new Intent("action_experiment_finish").setPackage(app.getPackageName())
                .putExtra("ext_fid", "f1").putExtra("ext_lid", "l1").putExtra("ext_vid", "v1");
        app.sendBroadcast(finish);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(Bootstrap.getBridge().getId());
        assertEquals("red", ConfigAccess.INSTANCE.getString("exp_color", "red"));
    }
}
