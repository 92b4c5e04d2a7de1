package app.quamerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import app.plugin.Dart;
import app.res2.CallbackHolder;
import app.sdk.Bootstrap;

import com.ai.aigc_avatars.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatsLoggerBridgeTest {

    @Test
    public void dartLogCallsReachTheAnalyticsPathsAndUnknownOnesAreNotImplemented() {
        List<Bundle> xalex = new ArrayList<>();
        List<String> modules = new ArrayList<>();
        CallbackHolder.setListener((id, bundle) -> xalex.add(bundle));
        Bootstrap.setAppModule2((module, id, bundle) -> modules.add(module + ":" + id + ":" + bundle.getString("name_s") + ":" + bundle.get("k")));
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();

        Map<String, Object> page = new HashMap<>();
        page.put("name", "home");
        page.put("from", "launcher");
        assertTrue(Dart.invoke(engine, "com.moran/statistics_logger", "logPageShow", page).answered);
        assertEquals("home", xalex.get(0).getString("name_s"));

        Map<String, Object> task = new HashMap<>();
        task.put("name", "avatar");
        task.put("duration", 1200);
        task.put("errorCode", "E1");
        Dart.invoke(engine, "com.moran/statistics_logger", "logAITaskFail", task);
        Map<String, Object> raw = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("k", 7);
        raw.put("moduleName", "Camera");
        raw.put("eventId", 42);
        raw.put("params", params);
        Dart.invoke(engine, "com.moran/statistics_logger", "logEvent", raw);
        assertEquals(List.of(":84058997:avatar:null", "Camera:42:null:7"), modules);

        assertTrue(Dart.invoke(engine, "com.moran/statistics_logger", "logNothing", new HashMap<>()).notImplemented);
    }

    @Test
    public void logEventWithoutParamsOrWithANonMapPayloadAnswersAnError() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        Map<String, Object> noParams = new HashMap<>();
        noParams.put("moduleName", "Camera");
        noParams.put("eventId", 42);

        assertEquals("ERROR", Dart.invoke(engine, "com.moran/statistics_logger", "logEvent", noParams).errorCode);
        assertEquals("ERROR", Dart.invoke(engine, "com.moran/statistics_logger", "logEvent", "Camera").errorCode);
    }
}
