package app.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.prefs.PrefsClient;
import app.stats.AppInfo;
import app.stats2.ReportDefaults;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.AnalyticsRoutes;

/** The keyword job: the keyword list is fetched from the keyword server, stored in loki_kws_pref and announced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeywordJobTest {
    static final String PKG = "com.zalnodor.wallpaperaccts";

    @Test
    public void keywordListIsFetchedStoredAndBroadcast() throws Exception {
        AnalyticsRoutes.install();
        Map<String, String> served = new LinkedHashMap<>();
        served.put("channel", "store-7");
        served.put("gpsi", "organic");
        AnalyticsRoutes.serveKeywords(served);
        Application app = RuntimeEnvironment.getApplication();
        // As App.onCreate starts.
        PrefsClient.initialize(app);
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, PKG, 0, 0);

        // As SdkCore's deferred init registers the app's config (SdkManager hands it ReportDefaults), then a tick asks for the job.
        KeywordManager.addListener(new ReportDefaults());
        KeywordManager.scheduleWork();

        long end = System.currentTimeMillis() + 20000;
        while (!served.equals(KeywordManager.getKeywordPrefs()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(served, KeywordManager.getKeywordPrefs());
        assertEquals("store-7", KeywordManager.getPrefString("channel", null));
        assertEquals(AnalyticsRoutes.keywordsCrc(), PrefsClient.getInt4(app, "loki_zc_pref", "n_key_word_crc32", 0));

        JSONObject request = AnalyticsRoutes.keywordRequests().get(0);
        assertEquals(PKG, request.getString("pkg"));
        assertEquals(0, request.getInt("crc32"));
        assertEquals(104, request.getInt("vc"));

        Thread.sleep(200);
        boolean announced = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            announced |= KeywordManager.EMPTY.equals(intent.getAction()) && PKG.equals(intent.getPackage());
        }
        assertTrue(announced);
    }
}
