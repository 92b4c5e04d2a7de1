package app.device3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.prefs.PrefsClient;
import app.stats.AppInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import resids.GroupAIds;
import resids.GroupBIds;

/** Device ids: nothing without READ_PHONE_STATE; with it, the device id read once, kept and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdCollectorTest {

    @Test
    public void idsNeedThePhonePermissionAndAreKeptOnceRead() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", GroupAIds.id1, GroupBIds.id3);
        PrefsClient.initialize(app);
        Context context = AppInfo.getContext();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");

        assertTrue(DeviceIdCollector.getDeviceIds(context).isEmpty());

        shadowOf((Application) context.getApplicationContext()).grantPermissions("android.permission.READ_PHONE_STATE");
        List ids = DeviceIdCollector.getDeviceIds(context);
        assertEquals(Arrays.asList("860000000000001"), ids);

        // Later reads come from the kept list, not the device.
        shadowOf(telephony).setDeviceId("860000000000002");
        assertEquals(ids, DeviceIdCollector.getDeviceIds(context));
    }
}
