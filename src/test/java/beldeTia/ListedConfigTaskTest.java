package beldeTia;

import static app.stats.AppStartSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;

import org.elrotec.OdinTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.buffer.EntryView;
import standin.server.OdinRoutes;
import standin.server.StandInServer;

/** Odin's timed task of the device collector: the log lines Odin keeps (here, of an upload the server refused) go up with the next flag's upload, and leave the store once it succeeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListedConfigTaskTest {

    private static boolean hasLine(String prefix) {
        return OdinTest.stored(21).stream().anyMatch(e -> ((EntryView) e).getStringSlot6().startsWith(prefix));
    }

    @Test
    public void aRefusedUploadKeepsItsLogLinesAndTheNextFlagUploadsThem() throws Exception {
        // Logging sampled at 99% by the cloud config, as a sync left it.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud_sync_values", Context.MODE_PRIVATE)
                .edit().putString("VGccVF", "99").commit();
        StandInServer.start();
        Application app = OdinTest.startOdin();

        // No Odin route yet: the foreground flag's upload gets 404 and stays due.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).create().start().resume();
        OdinTest.deliverServiceIntents(app);
        await(() -> hasLine("3_u_404"));
        assertTrue(hasLine("1_ds_29_"));
        assertEquals(0L, app.getSharedPreferences("odin", Context.MODE_PRIVATE).getLong("dd_l_u_t", 0L));

        OdinRoutes.install();
        screen.pause().stop();
        OdinTest.deliverServiceIntents(app);
        await(() -> !OdinRoutes.UPLOADS.isEmpty());
        OdinRoutes.Upload upload = OdinRoutes.UPLOADS.get(0);
        assertEquals("/v4/dd/w", upload.path);
        assertTrue(upload.key, upload.key.startsWith("32-"));
        assertTrue(upload.logLines.contains("3_u_404"));
        assertTrue(upload.logLines.stream().anyMatch(l -> l.startsWith("3_dstj_")));

        await(() -> app.getSharedPreferences("odin", Context.MODE_PRIVATE).getLong("dd_l_u_t", 0L) > 0L);
        assertFalse(hasLine("3_u_404"));
        // The success is logged for the next upload.
        assertTrue(hasLine("3_u_200"));
    }
}
