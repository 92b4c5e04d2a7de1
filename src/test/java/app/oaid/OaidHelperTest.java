package app.oaid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.stats.AppInfo;

/**
 * The OAID comes from the MSA SDK (stand-in) and is kept for the process. The cases share that process's
 * cached OAID, so they run in name order: the one whose first request fails comes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OaidHelperTest {

    @Test
    public void aFailedFirstRequestIsMadeAgainByTheNextCall() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);
        String deviceOaid = MdidSdkHelper.oaid;

        MdidSdkHelper.oaid = null; // the SDK has no OAID to give this time
        assertEquals("", OaidHelper.getOaid());
        MdidSdkHelper.oaid = deviceOaid;
        assertEquals(deviceOaid, OaidHelper.getOaid());
    }

    @Test
    public void oaidFromTheMsaSdkIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);
        String deviceOaid = MdidSdkHelper.oaid;

        assertEquals(deviceOaid, OaidHelper.getOaid());
        MdidSdkHelper.oaid = "changed-later";
        assertEquals(deviceOaid, OaidHelper.getOaid());
    }
}
