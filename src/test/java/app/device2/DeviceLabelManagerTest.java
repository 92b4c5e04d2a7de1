package app.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.stats.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import resids.GroupAIds;
import resids.GroupBIds;

/** The Shuzilm gatekeeper: every entry is a no-op until startInit has run the SDK's init (once). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceLabelManagerTest {

    @Test
    public void entriesWaitForStartInitThenReachTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", GroupAIds.id1, GroupBIds.id3);

        assertEquals(-1, DeviceLabelManager.setDeviceData("k", "v"));
        assertNull(DeviceLabelManager.getQueryId(app, "store-1", null));

        DeviceLabelManager.startInit(app, "id-1", "store-1");
        long end = System.currentTimeMillis() + 10_000;
        while (DeviceLabelManager.setDeviceData("k", "v") != 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, DeviceLabelManager.setDeviceData("k", "v"));
        // The stand-in SDK has no id to give.
        assertEquals("", DeviceLabelManager.getQueryId(app, "store-1", null));
        assertEquals("", DeviceLabelManager.getOpenAnmsId());
    }
}
