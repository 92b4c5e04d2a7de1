package app.activation2;

import static app.stats.AppStartSupport.await;
import static app.stats.AppStartSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.install.ReferrerPrefs;
import app.oaid.OaidHelper;
import app.receiver.RegisterReceiver;
import app.stats2.ReportDefaults;

/** Activation from its start: the OAID is fetched and kept, and a registration success marks the install activated and tells the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreTest {

    @Test
    public void activationKeepsTheOaidAndMarksTheInstallActivatedOnRegistration() throws Exception {
        Application app = startApp();
        AtomicReference<Boolean> fromReferrer = new AtomicReference<>();
        RegisterReceiver.setListener(fromReferrer::set);

        SdkCore.getInstance().initialize(new ReportDefaults());
        SdkCore.getInstance().scheduleDeferredInit();
        await(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.broadcastReceiver == RegisterReceiver.getInstance()));
        await(() -> MdidSdkHelper.oaid.equals(OaidHelper.getOaid()));

        RegisterReceiver.sendRegSuccess(app, "referrer");
        await(() -> Boolean.TRUE.equals(fromReferrer.get()));
        await(() -> ReferrerPrefs.getLong("key_p_a_c", -1) == 1);
    }
}
