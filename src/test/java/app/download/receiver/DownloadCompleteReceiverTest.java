package app.download.receiver;

import static app.download.DownloadTestSupport.startApp;
import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.download.DownloadTaskManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A download that asked for a notification completes; the notification's actions resolve to the
 * manifest's DownloadCompleteReceiver, which reads the download back through the library's provider.
 * (Robolectric registers manifest receivers with their actions only, so it drops broadcasts that carry
 * a uri: the test hands the resolved receiver the notification's own intent.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadCompleteReceiverTest {

    @Test
    public void finishedDownloadsNotificationActionsReachTheReceiver() throws Exception {
        Application app = startApp();
        DownloadTaskManager downloads = new DownloadTaskManager();
        long id = downloads.enqueue(app, "https://app.example/media/wall_40.png", "wall_40.png", "wall", "image/png",
                false, true);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor("the finished download's notification", () -> notifications.getNotification("download", (int) id) != null);
        assertEquals(downloads.statusFinish(), downloads.queryDownloadStatus(app, id));
        Notification done = notifications.getNotification("download", (int) id);
        assertEquals("wall", shadowOf(done).getContentTitle().toString());
        Intent click = shadowOf(done.contentIntent).getSavedIntent();
        Intent sweep = shadowOf(done.deleteIntent).getSavedIntent();
        for (Intent intent : new Intent[]{click, sweep}) {
            List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
            assertEquals(DownloadCompleteReceiver.class.getName(), receivers.get(0).activityInfo.name);
        }

        // A click opens the file: that path reads the file's column under its hidden "" name, finds
        // none, and stops quietly (the receiver catches it), so nothing is opened and the notification stays.
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver();
        receiver.onReceive(app, click);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(notifications.getNotification("download", (int) id));

        // Sweeping it away: the receiver finds the download by its uri and withdraws its notification.
        receiver.onReceive(app, sweep);
        assertNull(notifications.getNotification("download", (int) id));
    }
}
