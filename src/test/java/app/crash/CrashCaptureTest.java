package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.crash.handler.ReportBuilder;
import app.report2.CrashUploader;
import app.report2.UploadConfig;
import app.stats.AppInfo;

import crash.CrashConfig;
import crash.CrashSdk;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.crashrecovery.service.CrashUploadActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import resids.GroupAIds;
import resids.GroupBIds;
import standin.server.CrashRoutes;
import standin.server.StandInServer;

/** Crash capture: an uncaught exception becomes a report with the collectors' fields, uploaded once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashCaptureTest {
    static final String PKG = "com.zalnodor.wallpaperaccts";

    @Test
    public void uncaughtExceptionIsReportedSkippedWhenRepeatedAndUploaded() throws Exception {
        StandInServer.start();
        CrashRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, PKG, GroupAIds.id1, GroupBIds.id3);
        // The configuration CrashSdkInitializer.initCrashSdk builds.
        CrashConfig config = new CrashConfig(app, "crash-app", "", 104, true) {
            @Override
            public String getDeviceName() {
                return "device-1";
            }

            @Override
            public String getServerUrl() {
                return "https://crash-host.example/xspv.php";
            }

            @Override
            public String getAppChannel() {
                return "channel-1";
            }
        };
        config.addModule(new MainLooperCrashCallback());
        CrashSdk.init(app, config);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        IllegalStateException boom = new IllegalStateException("boom");
        handler.uncaughtException(Thread.currentThread(), boom);

        // Debug builds show the upload screen with the report.
        Intent upload = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashUploadActivity.class.getName(), upload.getComponent().getClassName());
        UploadConfig bean = upload.getParcelableExtra("upload_bean");
        assertEquals("https://crash-host.example/xspv.php", bean.endpoint);
        assertEquals("104", bean.channel);
        File[] logs = new File(app.getFilesDir(), "crash").listFiles();
        assertEquals(1, logs.length);
        assertTrue(new File(logs[0], "crash.log").length() > 0);

        // The same crash again within 10 s is not reported a second time.
        handler.uncaughtException(Thread.currentThread(), boom);
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(CrashUploadActivity.class, upload).setup();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 1600 && CrashRoutes.reports().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<CrashRoutes.Report> reports = CrashRoutes.reports();
        assertEquals(1, reports.size());
        CrashRoutes.Report report = reports.get(0);
        assertEquals(PKG, report.params.get("sp"));
        assertEquals("device-1", report.params.get("i"));
        assertEquals("104", report.params.get("c"));
        assertTrue(report.summary, report.summary.startsWith("{STACK_TRACE=java.lang.IllegalStateException: boom"));
        assertTrue(report.summary.contains("pkg=" + PKG));
        assertTrue(report.summary.contains("client=device-1"));
        assertTrue(report.summary.contains("channel=channel-1"));
        assertTrue(report.summary.contains("ro.build.version.sdk=35"));
        assertTrue(report.summary.contains("has_traces=0"));
        assertNotNull(report.entries.get("crash/crash.log"));
        assertNotNull(report.entries.get("crash/threads"));

        // The upload screen then tells the result.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == ask; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (ShadowDialog.getLatestDialog() == ask) {
            fail("no result dialog");
        }
    }

    @Test
    public void aReportWhoseUploadFailsIsKeptWholeForALaterUpload() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UploadConfig config = new UploadConfig();
        // No stand-in route takes this host, so the upload is answered 404.
        config.endpoint = "https://crash-down.example/xspv.php";
        config.packageName = PKG;
        config.version = "1.3.2.101.1007";
        config.channel = "104";
        config.deviceId = "device-1";
        config.source = ReportBuilder.buildReport(app, new IllegalStateException("boom"));
        assertFalse(new CrashUploader(app, config).upload());

        // The kept zip is the report archived a second time, with its crash.log once.
        File[] kept = new File(app.getFilesDir(), "hera").listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, kept.length);
        int logs = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(kept[0]))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                logs += entry.getName().equals("crash/crash.log") ? 1 : 0;
            }
        }
        assertEquals(1, logs);
    }
}
