package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The prefs service as another process reaches it: through the binder proxies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsBinderTest {

    /** A binder as another process holds it: no local interface, so calls go through the proxies as parcels. */
    private static IBinder remote(IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void anotherProcessReadsWritesAndListensOverTheBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsClient.initialize(app);
        AppContextHolder service = AppContextHolder.Stub.asInterface(remote(
                org.homeplanet.coreservice.ServiceRegistry.getService(app, "_shared_pref", b -> b)));
        final List<String> changed = new ArrayList<>();
        PrefsCallback callback = PrefsCallback.Stub.asInterface(remote(new PrefsCallback.Stub() {
            @Override
            public void onPrefChanged(String prefName, String key) {
                changed.add(prefName + "/" + key);
            }
        }));
        service.registerListener("nox", "count", callback);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        service.putInt("nox", "count", 5);
        service.putStringList("nox", "list", Arrays.asList("a"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, service.getInt("nox", "count", -1));
        assertEquals(Arrays.asList("a"), service.getStringList("nox", "list"));
        assertTrue(service.contains("nox", "count"));
        assertEquals("none", service.getString("nox", "missing", "none"));
        assertEquals(Arrays.asList("nox/count"), changed);
    }
}
