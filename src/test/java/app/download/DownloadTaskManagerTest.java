package app.download;

import static app.download.DownloadTestSupport.startApp;
import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The download backend's error path: a refused download reads as failed, and a stale file of the same name is gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskManagerTest {
    @Test
    public void refusedDownloadIsFailedAndLeavesNoFile() throws Exception {
        Application app = startApp();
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
