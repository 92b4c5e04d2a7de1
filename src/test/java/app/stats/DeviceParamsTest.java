package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The privacy-state params: psri is kept while consent stays, and made anew each time consent changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceParamsTest {

    @Test
    public void idStaysWhileConsentStaysAndChangesWithIt() {
        Context context = RuntimeEnvironment.getApplication();

        Map first = DeviceParams.buildPsParams(context);
        Map again = DeviceParams.buildPsParams(context);
        assertEquals("0", first.get("psrs"));
        assertEquals(32, ((String) first.get("psri")).length());
        assertEquals(first.get("psri"), again.get("psri"));

        setConsent(context, true);
        Map consented = DeviceParams.buildPsParams(context);
        assertEquals("1", consented.get("psrs"));
        assertNotEquals(first.get("psri"), consented.get("psri"));
        assertEquals(consented.get("psri"), DeviceParams.buildPsParams(context).get("psri"));

        setConsent(context, false);
        Map withdrawn = DeviceParams.buildPsParams(context);
        assertEquals("0", withdrawn.get("psrs"));
        assertNotEquals(consented.get("psri"), withdrawn.get("psri"));
        assertNotEquals(first.get("psri"), withdrawn.get("psri"));
    }

    private static void setConsent(Context context, boolean given) {
        context.getSharedPreferences("pref_fantasy", Context.MODE_MULTI_PROCESS).edit()
                .putString("p_k_per_cont", String.valueOf(given)).commit();
    }
}
