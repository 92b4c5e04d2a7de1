package upgrade;

import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.plugin.Dart;
import app.stats.AppInfo;

import com.ai.aigc_avatars.MainActivity;
import com.zalnodor.wallpaperaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.StandInServer;
import standin.server.UpdateRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradePluginTest {

    @Test
    public void mainActivityAnswersTheUpgradeChannel() throws Exception {
        AppInfo.init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dart.Reply reply = Dart.invoke(activity.getFlutterEngine(), "plugins.flutter.io/pandora_upgrade", "Upgrade#canUpdate", null);
        for (int i = 0; i < 50 && !reply.answered; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(reply.answered);
        assertNull(reply.errorCode);
        assertEquals(Boolean.FALSE, reply.value);
    }

    @Test
    public void manualCheckThatFailsShowsTheFailureToast() throws Exception {
        StandInServer.start();
        StandInServer.route(UpdateRoutes.HOST, "/neptune/v1/check", ex -> Reply.of(503, "text/plain", null));
        AppInfo.init(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dart.invoke(activity.getFlutterEngine(), "plugins.flutter.io/pandora_upgrade", "Upgrade#manualCheckUpdate", null);

        waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.update_check_failed), ShadowToast.getTextOfLatestToast());
    }
}
