package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.stats.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import resids.GroupAIds;
import resids.GroupBIds;

/** The app-info facade as App.onBaseContextAttached sets it up (AppInfo.initSdk with App's values). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoTest {
    private Application app;

    @Before
    public void initAsAppDoes() {
        app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", GroupAIds.id1, GroupBIds.id3);
    }

    @Test
    public void facadeAnswersFromTheValuesAppGaveAndThePackage() {
        assertEquals(104, AppInfo.getBuildCode());
        assertEquals("1.3.2.101.1007", AppInfo.getVersionName3());
        assertEquals("com.zalnodor.wallpaperaccts", AppInfo.getContext().getPackageName());
        // isDebuggable answers whether this process is the one App named (the main process).
        assertTrue(AppInfo.isDebuggable());
        assertFalse(AppInfo.isTestMode());
        // Without a config reporter, asset properties are read from the APK's assets.
        assertEquals("https://crash-host.example/xspv.php", AppInfo.readAssetProperty("base_host.prop", "crash_url", "none"));
        assertEquals("none", AppInfo.readAssetProperty("base_host.prop", "missing_key", "none"));
        assertEquals("none", AppInfo.readAssetProperty("no_such.prop", "crash_url", "none"));
        // This test APK carries no channel entry.
        assertEquals("", ChannelReader.getChannel(app));
    }

    @Test
    public void referrerPrefsKeepValuesAndIdsInTheirOwnFile() {
        ReferrerPrefs.putLong("sp_first_ins_vc", 104);
        assertEquals(104, ReferrerPrefs.getFirstInsVc());
        // An absent or non-numeric value reads as the default.
        ReferrerPrefs.putString("sp_last_update_ins_vc_test", "x");
        assertEquals(7, ReferrerPrefs.getLong("sp_last_update_ins_vc_test", 7));
        // The channel code falls back to the older preference files while its own file has none.
        AppInfo.getContext().getSharedPreferences("interlaken", 0).edit().putString("m_s_p", "old-2").commit();
        assertEquals("old-2", ReferrerPrefs.getChannelCode());
        AppInfo.getContext().getSharedPreferences("rg", 0).edit().putString("ch", "old-1").commit();
        assertEquals("old-1", ReferrerPrefs.getChannelCode());
        ReferrerPrefs.setChannel("");
        assertEquals("old-1", ReferrerPrefs.getChannelCode());
        ReferrerPrefs.setChannel("store-7");
        assertEquals("store-7", ReferrerPrefs.getChannelCode());
    }
}
