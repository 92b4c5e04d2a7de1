package app.download;

import static app.download.DownloadTestSupport.startApp;
import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;

import resids.GroupBIds;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.Exchange;
import standin.server.StandInServer;

/** An image is downloaded from the media host by the app's download backend and set as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WallpaperSetterTest {
    @Test
    public void downloadedImageBecomesHomeAndLockWallpaper() throws Exception {
        Application app = startApp();
        StandInServer server = StandInServer.start();

        DownloadTaskManager downloads = new DownloadTaskManager();
        long id = downloads.enqueue(app, "https://app.example/media/wall_40.png", "wall_40.png", "wall", "image/png",
                false, false);
        waitFor("the download", () -> downloads.queryDownloadStatus(app, id) == downloads.statusFinish());
        File file = new File(downloads.getNeptuneDownloadDir(app), "wall_40.png");
        assertTrue(file.length() > 0);
        Exchange get = server.received("app.example").get(server.received("app.example").size() - 1);
        assertEquals("/media/wall_40.png", get.path);

        new WallpaperSetter().setFromUrl(app, 2, file.getAbsolutePath());
        waitFor("the wallpaper", () -> ShadowToast.getLatestToast() != null);

        assertEquals(app.getString(GroupBIds.id4), ShadowToast.getTextOfLatestToast());
        WallpaperManager manager = WallpaperManager.getInstance(app);
        Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        assertNotNull(home);
        assertEquals(40, home.getWidth());
        assertEquals(4, home.getHeight());
        assertTrue(lock == home);
        assertTrue(WallpaperSetter.Companion.getLastChangeTime() > 0);
    }

    @Test
    public void lockModeSetsOnlyTheLockWallpaper() throws Exception {
        Application app = startApp();

        new WallpaperSetter().setFromUrl(app, 1, "https://app.example/media/lock_24.png");
        waitFor("the wallpaper", () -> ShadowToast.getLatestToast() != null);

        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertEquals(24, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK).getWidth());
        assertEquals(null, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
