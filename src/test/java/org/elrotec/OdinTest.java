package org.elrotec;

import static app.stats.AppStartSupport.await;
import static app.stats.AppStartSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.keepalive.sj;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import anticheat.core.AppMonitor;
import anticheat.core.OdinService;
import app.buffer.MixedRecord;
import app.prefs.PrefsClient;
import com.ai.aigc_avatars.AppEnvironment;
import com.ai.aigc_avatars.config.OdinInitConfig;
import standin.server.OdinRoutes;

/** Odin: its start and commands reach its service and engine (EventHandler) and are recorded; the foreground flag uploads to the stand-in; the cheating result follows the rules and checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OdinTest {

    /** Plays the system: each Intent sent to OdinService is delivered to it. */
    public static void deliverServiceIntents(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(OdinService.class, intent).create().startCommand(0, 1);
        }
    }

    /** Starts Odin as App does on an unnatural attribution, and waits for its engine's start (the app version it keeps, then its thread's next turn). */
    public static Application startOdin() throws InterruptedException {
        Application app = startApp();
        // Installed just now: the engine's uploads then wait no random delay.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        Odin.init(app, OdinInitConfig.class);
        deliverServiceIntents(app);
        await(() -> app.getSharedPreferences("odin", Context.MODE_PRIVATE).getInt("c_a_v_c", 0) == 104);
        CountDownLatch started = new CountDownLatch(1);
        AppMonitor.getInstance().getHandler().post(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        return app;
    }

    /** The records Odin's store holds of one kind. */
    public static List<Object> stored(int kind) {
        SparseArray lists = AppMonitor.getInstance().getDatabase().load().getLists();
        List<Object> list = (List<Object>) lists.get(kind);
        return list == null ? new ArrayList<>() : list;
    }

    @Test
    public void startRecordsCommandsAndTracesAndTheForegroundFlagUploads() throws Exception {
        OdinRoutes.install();
        Application app = startOdin();
        assertTrue(AppMonitor.getInstance().getConfig() instanceof OdinInitConfig);

        Activity activity = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        Odin.setDataEnable(app, Odin.DATA_LOCATION_INFO, true);
        Odin.logCustomInfo(app, 5, "level-3 cleared");
        View button = new View(activity);
        Odin.logTouchEvent(button, "home");
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 20, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 30, 40, 0));
        deliverServiceIntents(app);

        assertTrue(app.getSharedPreferences("odin", Context.MODE_PRIVATE).getBoolean("d_e_3", false));
        await(() -> stored(25).stream().anyMatch(r -> new String((byte[]) r).equals("5:level-3 cleared")));
        await(() -> !stored(2).isEmpty());
        MixedRecord trace = (MixedRecord) stored(2).get(0);
        assertEquals("home", trace.readStringSlot4());
        int[] points = new int[trace.readIntSlot6()];
        for (int i = 0; i < points.length; i++) {
            points[i] = trace.readIntVectorItem(i);
        }
        assertEquals("[10, 20, 30, 40, 120]", Arrays.toString(points));

        // The foreground flag (16) finds the device collector never uploaded: it uploads, keyed by that flag.
        await(() -> !OdinRoutes.UPLOADS.isEmpty());
        OdinRoutes.Upload upload = OdinRoutes.UPLOADS.get(0);
        assertEquals("/v4/dd/w", upload.path);
        assertTrue(upload.key, upload.key.startsWith("16-"));
    }

    @Test
    public void cheatingScoreAddsTheTriggeredLocalRulesToTheCommonScore() throws Exception {
        Application app = startApp();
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
