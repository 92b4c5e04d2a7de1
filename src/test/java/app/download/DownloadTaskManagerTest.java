package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.stats.AppInfo;
import resids.GroupAIds;
import resids.GroupBIds;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.MediaRoutes;
import standin.server.StandInServer;

/** The download backend's error path: a refused download reads as failed, and a stale file of the same name is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskManagerTest {

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    @Test
    public void refusedDownloadIsFailedAndLeavesNoFile() throws Exception {
        StandInServer.start();
        MediaRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, app.getPackageName(), GroupAIds.id1, GroupBIds.id3);
        DownloadTaskManager downloads = new DownloadTaskManager();
        File stale = new File(downloads.getNeptuneDownloadDir(app), "clip.mp4");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), new byte[]{1, 2, 3});

        // The media host serves no .mp4: it answers 404.
        long id = downloads.enqueue(app, "https://app.example/media/clip.mp4", "clip.mp4", "clip", false, false);
        waitFor("the failure", () -> !downloads.isDownloading(downloads.queryDownloadStatus(app, id)));

        assertEquals(downloads.statusFailed(), downloads.queryDownloadStatus(app, id));
        assertFalse(stale.exists());
        // An id the library never gave out reads as failed too.
        assertEquals(downloads.statusFailed(), downloads.queryDownloadStatus(app, id + 100));
    }
}
