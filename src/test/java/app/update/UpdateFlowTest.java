package app.update;

import static app.download.DownloadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import app.attribution.UpdateConfig;
import app.config3.ConfigAccess;
import resids.GroupAIds;
import resids.GroupBIds;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import com.nox.update.ProcessInfoUtils;
import com.nox.update.UpdateManager;
import com.vector.adkaw;
import com.zalnodor.wallpaperaccts.R;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.install3.AppUpdateInfo;
import app.install3.InstalledAppLoader;
import app.update.ui.NotificationReceiver;
import standin.server.AnalyticsRoutes;
import standin.server.Exchange;
import standin.server.StandInServer;
import standin.server.UpdateRoutes;

/** The self-update check, from its starts to the prompt screen and the action the user picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateFlowTest {
    static final String PKG = "com.zalnodor.wallpaperaccts";
    /** The store page the cloud config names (base_host.prop official_url). */
    static final String OFFICIAL_URL = "https://app.example/download";

    private Application app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        UpdateRoutes.install();
        UpdateRoutes.clear();
        app = RuntimeEnvironment.getApplication();
        // App info as App.onBaseContextAttached sets it up.
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, PKG, GroupAIds.id1, GroupBIds.id3);
        PrefsClient.initialize(app);
        AnalyticsRoutes.install();
        AnalyticsRoutes.serveFile("base_host.prop", Collections.singletonMap("official_url", OFFICIAL_URL));
        CountDownLatch synced = new CountDownLatch(1);
        ConfigAccess.store.registerListener(synced::countDown);
        assertTrue(synced.await(20, TimeUnit.SECONDS));
        // The app's own settings: downloads through its download backend, the store page from the cloud config.
        SdkBootstrap.init(app, new UpdateConfig());
        // Each test starts without a stored offer.
        ProcessInfoUtils.clearRecord(app, PKG);
    }

    /** Waits for the prompt screen to be started and opens it; returns its dialog. */
    private Dialog openPrompt() throws InterruptedException {
        final Intent[] started = new Intent[1];
        // The SDK starts screens from the context AppInfo holds (the app of the process).
        final Application host = (Application) AppInfo.getContext();
        waitFor("the prompt screen", () -> {
            Intent next = shadowOf(host).getNextStartedActivity();
            while (next != null && started[0] == null) {
                if (next.getComponent() != null && adkaw.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                next = shadowOf(host).getNextStartedActivity();
            }
            return started[0] != null;
        });
        Robolectric.buildActivity(adkaw.class, started[0]).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void apkUpdateIsDownloadedPromptedAndInstalled() throws Exception {
        UpdateRoutes.Build build = UpdateRoutes.publish(PKG, 5, 1, null);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        SdkBootstrap.initDefault(app);
        Dialog dialog = openPrompt();

        Exchange check = server.received(UpdateRoutes.HOST).get(0);
        assertEquals("/neptune/v1/check", check.path);
        assertTrue(check.bodyText().contains("\"trigger\":\"manual\""));
        // The offer's APK was downloaded before the prompt and is kept for the package.
        waitFor("the download", () -> UpdateManager.getInstance(app).getDownloadFile(PKG) != null);
        assertTrue(server.received(UpdateRoutes.HOST).stream().anyMatch(e -> e.path.equals(build.apkPath())));
        File apk = UpdateManager.getInstance(app).getDownloadFile(PKG);
        assertEquals(build.apk.length, apk.length());

        assertEquals("Version 5", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        Button update = dialog.findViewById(R.id.update_negative);
        assertEquals("Update", update.getText().toString());
        update.performClick();

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the APK as a content uri of the app's file provider, which reads it.
        assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertEquals(build.apk.length, in.readAllBytes().length);
        }
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void linkUpdateOpensItsPage() throws Exception {
        UpdateRoutes.publish(PKG, 6, 1, "webview:https://app.example/v6");
        SdkBootstrap.initDefault(app);
        Dialog dialog = openPrompt();

        ((Button) dialog.findViewById(R.id.update_negative)).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://app.example/v6", open.getDataString());
    }

    @Test
    public void storeUpdateOpensTheStorePageAndForcedPromptCannotBeCancelled() throws Exception {
        // A browser is there to open the store page.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        UpdateRoutes.publish(PKG, 7, 128, "");

        SdkBootstrap.initDefault(app);
        Dialog dialog = openPrompt();
        assertTrue(!shadowOf(dialog).isCancelable());

        ((Button) dialog.findViewById(R.id.update_negative)).performClick();
        Intent open = nextStarted();
        assertEquals(OFFICIAL_URL, open.getDataString());
    }

    @Test
    public void noUpdateTellsTheUserTheAppIsUpToDate() throws Exception {
        SdkBootstrap.initDefault(app);
        waitFor("the up-to-date message", () -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationActionsReachTheReceiver() throws Exception {
        UpdateRoutes.publish(PKG, 8, 1, null);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SdkBootstrap.initDefault(app);
        openPrompt();
        waitFor("the download", () -> UpdateManager.getInstance(app).getDownloadFile(PKG) != null);
        AppUpdateInfo info = InstalledAppLoader.loadAppInfo(app, PKG).first;

        NotificationReceiver.getInstallPendingIntent(app, info, 7L, "auto").send();
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());

        NotificationReceiver.getOfficialPendingIntent(app, info, 7L, "auto").send();
        assertEquals(OFFICIAL_URL, nextStarted().getDataString());

        NotificationReceiver.getCancelPendingIntent(app, info, 7L, "auto").send();
        assertEquals(null, nextStarted());
    }
}
