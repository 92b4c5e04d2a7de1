package org.elrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keepalive.sj;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import anticheat.core.AppMonitor;
import anticheat.core.OdinService;
import app.prefs.PrefsClient;
import app.stats.AppInfo;
import com.ai.aigc_avatars.AppEnvironment;
import com.ai.aigc_avatars.config.OdinInitConfig;
import standin.server.OdinRoutes;

/** Odin: its start and commands reach its service and are recorded; the cheating result follows the rules and checks; reports reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OdinTest {

    /** Plays the system: each Intent sent to OdinService is delivered to it. */
    private static void deliverServiceIntents(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(OdinService.class, intent).create().startCommand(0, 1);
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Set<String> texts(int kind) {
        Set<String> out = new HashSet<>();
        for (byte[] b : AppMonitor.getInstance().getDatabase().getItems(kind)) {
            out.add(new String(b));
        }
        return out;
    }

    @Test
    public void startRecordsActivityFlagsAndCommandsAndReportsToTheServer() throws Exception {
        OdinRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);

        Odin.init(app, OdinInitConfig.class);
        deliverServiceIntents(app);
        assertTrue(AppMonitor.getInstance().getConfig() instanceof OdinInitConfig);

        Robolectric.buildActivity(Activity.class).create().start().resume();
        Odin.setDataEnable(app, Odin.DATA_LOCATION_INFO, true);
        Odin.collectSensorData(app);
        Odin.logCustomInfo(app, 5, "level-3 cleared");
        deliverServiceIntents(app);
        assertTrue(app.getSharedPreferences("odin", Context.MODE_PRIVATE).getBoolean("d_e_3", false));
        await(() -> texts(1).contains("16") && texts(3).contains("1") && texts(25).contains("5:level-3 cleared"));

        Odin.getCheatingResult();
        await(() -> !OdinRoutes.UPLOADS.isEmpty());
        JSONObject upload = OdinRoutes.UPLOADS.get(0);
        assertEquals("/v4/dd/w", upload.getString("path"));
        assertEquals(1024, upload.getInt("flag"));
        assertEquals("5:level-3 cleared", upload.getJSONArray("records").getString(0));
    }

    @Test
    public void cheatingScoreAddsTheTriggeredLocalRulesToTheCommonScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);
        AppEnvironment.init(app);
        // The rules as the keyword SDK keeps them from its server.
        PrefsClient.tryPutString(app, "loki_kws_pref", "_blackCommon", "{\"total_score\":-20,\"detail\":[]}");
        PrefsClient.tryPutString(app, "loki_kws_pref", "_blackConfig", "{\"isEnable\":true,\"normalThreshold\":-100,\"heavyThreshold\":-300,"
                + "\"localRuleMap\":{\"r1004\":-150,\"r2005\":-90,\"r1008\":-500}}");
        PrefsClient.tryPutString(app, "loki_kws_pref", "_blackBiz", "{\"total_score\":-10,\"detail\":[{\"id\":\"b7\",\"score\":-10}]}");
        sj.emulatorEvents = new int[]{0, 1, 0, 0, 0, 0, 0};
        sj.virtualIndex = 0;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        Odin.OdinCheatingResult result = Odin.getCheatingResult();
        Odin.OdinCheatingInfo device = result.getDeviceCheatingInfo();
        Set<String> ids = new HashSet<>();
        for (Odin.OdinRule rule : device.getRules()) {
            ids.add(rule.getId());
        }
        assertTrue(ids.contains("r1004"));
        assertFalse(ids.contains("r2005"));
        assertFalse(ids.contains("r1008"));
        assertEquals(-170, device.getScore());
        assertEquals(Odin.OdinCheatingInfo.CHEATING_LEVEL_NORMAL, device.getCheatLevel());
        assertEquals(Odin.OdinCheatingInfo.CHEATING_LEVEL_NONE, result.getBizCheatingInfo().getCheatLevel());
        assertEquals(-10, result.getBizCheatingInfo().getScore());
    }
}
