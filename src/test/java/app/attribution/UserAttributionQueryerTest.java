package app.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.attribution.UserAttributionQueryer.AttributionType;
import app.install.ReferrerPrefs;
import app.prefs.PrefsClient;
import app.stats.AppInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import resids.GroupAIds;
import resids.GroupBIds;

/** The attribution query: saved value, else install source, else the keyword status, retried until known. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAttributionQueryerTest {

    @Test
    public void unknownIsRetriedUntilKeywordStatusThenInstallSourceAndSavedValueDecide() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", GroupAIds.id1, GroupBIds.id3);
        PrefsClient.initialize(app);
        List<AttributionType> got = new ArrayList<>();

        // Side-loaded, no keyword status yet: no answer, the query retries every 500 ms.
        UserAttributionQueryer.INSTANCE.query(app, type -> { got.add(type); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(got.isEmpty());

        // The keyword status arrives (0: not organic); the next retry answers the queued callback.
        ReferrerPrefs.setRegAttrInfo(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList(AttributionType.UNNATURAL), got);

        // A store install is organic whatever the keyword status says.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        UserAttributionQueryer.INSTANCE.query(app, type -> { got.add(type); return Unit.INSTANCE; });
        assertEquals(AttributionType.NATURAL, got.get(1));

        // A saved result wins over both.
        UserAttributionQueryer.INSTANCE.saveAttribution(app, AttributionType.UNNATURAL);
        UserAttributionQueryer.INSTANCE.query(app, type -> { got.add(type); return Unit.INSTANCE; });
        assertEquals(AttributionType.UNNATURAL, got.get(2));
        assertEquals(AttributionType.UNNATURAL, UserAttributionQueryer.INSTANCE.getSavedAttribution(app));
    }
}
