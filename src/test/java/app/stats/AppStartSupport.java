package app.stats;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** The start lines the SDK tests share: the app's AppInfo as App sets it, and a wait that lets the main looper and worker threads run. */
public final class AppStartSupport {
    private AppStartSupport() {
    }

    public static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);
        return app;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
