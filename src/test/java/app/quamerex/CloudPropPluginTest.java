package app.quamerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config3.ConfigAccess;
import app.plugin.Dart;
import app.stats.AppInfo;

import com.ai.aigc_avatars.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.AnalyticsRoutes;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudPropPluginTest {

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void dartReadsServedCloudValuesAndReceivesAttributeUpdates() throws Exception {
        AppInfo.init(RuntimeEnvironment.getApplication());
        AnalyticsRoutes.install();
        AnalyticsRoutes.serveValue("flutter_tab_count", "4");
        CountDownLatch synced = new CountDownLatch(1);
        ConfigAccess.store.registerListener(synced::countDown);
        assertTrue(synced.await(20, TimeUnit.SECONDS));

        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        assertEquals(4, Dart.invoke(engine, "com.example/cloud", "cloud_prop", args("key", "flutter_tab_count", "type", "int", "defValue", 1)).value);
        assertEquals("dflt", Dart.invoke(engine, "com.example/cloud", "cloud_prop", args("key", "absent", "type", "string", "defValue", "dflt")).value);
        assertEquals("key", Dart.invoke(engine, "com.example/cloud", "cloud_prop", args("type", "int")).errorCode);
        assertTrue(Dart.invoke(engine, "com.example/cloud", "cloud_prop", args("key", "k", "type", "bool")).notImplemented);

        List<MethodCall> pushed = Dart.calls(engine, "com.example/cloud");
        CloudPropPlugin.Factory.getInstance().postAttributeUpdate("flutter_tab_count", Collections.singletonMap("flutter_tab_count", "5"));
        Dart.idle();
        assertEquals("onAttributeUpdate", pushed.get(0).method);
    }

    @Test
    public void aLongAskedWithASmallDefaultGetsTheDefault() {
        AppInfo.init(RuntimeEnvironment.getApplication());
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();

        // Dart sends a default that fits in 32 bits as an Integer
        assertEquals(7L, Dart.invoke(engine, "com.example/cloud", "cloud_prop", args("key", "absent", "type", "long", "defValue", 7)).value);
        assertEquals(7L, Dart.invoke(engine, "com.example/cloud", "cloud_file", args("file", "absent_file", "key", "absent", "type", "long", "defValue", 7)).value);
    }
}
