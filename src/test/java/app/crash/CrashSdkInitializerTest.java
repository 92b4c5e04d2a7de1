package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.config3.ConfigAccess;
import app.crash.handler.CrashPrefs;
import app.report2.UploadConfig;
import app.stats.AppInfo;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import resids.GroupAIds;
import resids.GroupBIds;
import standin.server.AnalyticsRoutes;
import standin.server.CrashRoutes;
import standin.server.StandInServer;

/** The app's crash SDK start: the crash URL from the cloud config, the Play-services crash filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashSdkInitializerTest {

    @Test
    public void crashesGoToTheConfiguredUrlAndKnownPlayServicesCrashesAreSkipped() throws Exception {
        StandInServer.start();
        CrashRoutes.install();
        AnalyticsRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, app.getPackageName(), GroupAIds.id1, GroupBIds.id3);
        AnalyticsRoutes.serveFile("base_host.prop", Collections.singletonMap("crash_url", "https://crash-host.example/served.php"));
        CountDownLatch synced = new CountDownLatch(1);
        ConfigAccess.store.registerListener(synced::countDown);
        assertTrue(synced.await(20, TimeUnit.SECONDS));

        CrashSdkInitializer.initCrashSdk(app);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

        // A known Play-services crash off the main thread is only reported, not handled as a crash.
        RuntimeException gms = new IllegalStateException("Results have already been set");
        gms.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.google.android.gms.tasks.zzw", "zza", "zzw.java", 1)});
        Thread worker = new Thread(() -> handler.uncaughtException(Thread.currentThread(), gms));
        worker.start();
        worker.join();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A crash of its own (not within 10 s of another) shows the upload screen for the served URL.
        CrashPrefs.saveCrashTime(app, 0L);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent upload = shadowOf(app).getNextStartedActivity();
        UploadConfig bean = upload.getParcelableExtra("upload_bean");
        assertEquals("https://crash-host.example/served.php", bean.endpoint);
    }
}
