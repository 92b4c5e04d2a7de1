package app.report;

import static app.stats.AppStartSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.attribution.UserPrivacyPrefs;
import app.stats.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ActivationRoutes;

/** The app's start on a fresh install: once the user consents, the activation report reaches the report server. */
@RunWith(RobolectricTestRunner.class)
public class ActivationReportTest {

    @Test
    public void consentSendsOneActivationReport() throws Exception {
        ActivationRoutes.install();
        Application app = RuntimeEnvironment.getApplication();
        UserPrivacyPrefs.INSTANCE.acceptPrivacy(app);

        await(() -> !ActivationRoutes.REPORTS.isEmpty());
        assertEquals(1, ActivationRoutes.REPORTS.size());
        JSONObject report = ActivationRoutes.REPORTS.get(0);
        assertEquals(AppInfo.getDeviceName(), report.getString("device"));
        assertEquals(AppInfo.getChannelName(), report.getString("channel"));
    }
}
