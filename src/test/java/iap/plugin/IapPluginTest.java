package iap.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.plugin.Dart;

import com.ai.aigc_avatars.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IapPluginTest {

    @Test
    public void registeredAtAppStartAnswersOnTheLauncherEngineUntilItCloses() {
        // App.onCreate registers the plugin before any engine exists.
        IapPlugin.Companion.registerPlugin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = controller.get().getFlutterEngine();

        Dart.Reply version = Dart.invoke(engine, "iap", "getPlatformVersion", null);
        assertEquals("Android 15", version.value);
        assertTrue(Dart.invoke(engine, "iap", "buy", null).notImplemented);

        controller.pause().stop().destroy();
        assertTrue("handler cleared on detach", Dart.invoke(engine, "iap", "getPlatformVersion", null).notImplemented);
    }
}
