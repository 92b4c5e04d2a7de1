package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsClientTest {

    @Test
    public void writesGoThroughTheRegisteredServiceAndListenersHearThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing registered yet: the write is dropped and the read falls back to the local file.
        PrefsClient.putInt(app, "nox", "count", 3);
        assertEquals(-1, PrefsClient.getInt4(app, "nox", "count", -1));

        PrefsClient.initialize(app);
        PrefsClient.putInt(app, "nox", "count", 3);
        PrefsClient.putLong(app, "nox", "time", 42L);
        PrefsClient.putStringList(app, "nox", "list", Arrays.asList("a", "a", "b"));
        assertEquals(3, PrefsClient.getInt4(app, "nox", "count", -1));
        assertEquals(42L, PrefsClient.getLong4(app, "nox", "time", -1L));
        assertEquals(2, PrefsClient.getStringList(app, "nox", "list").size());
        assertEquals(3, PrefsClient.getAll(app, "nox").get("count"));
        // The file the service writes is the app's own, so a local read sees the value too.
        assertEquals(42L, LocalPrefs.getPreferences(app, "nox").getLong("time", -1L));

        final List<String> changed = new ArrayList<>();
        AppContextHolder service = AppContextHolder.Stub.asInterface(
                org.homeplanet.coreservice.ServiceRegistry.getService(app, "_shared_pref", b -> b));
        service.registerListener("nox", "count", new PrefsCallback.Stub() {
            @Override
            public void onPrefChanged(String prefName, String key) {
                changed.add(prefName + "/" + key);
            }
        });
        PrefsClient.putInt(app, "nox", "count", 4);
        PrefsClient.putLong(app, "nox", "time", 43L);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("nox/count"), changed);

        PrefsClient.clear(app, "nox");
        assertNull(PrefsClient.getStringList(app, "nox", "list"));
        assertTrue(PrefsClient.getAll(app, "nox").isEmpty());
    }
}
