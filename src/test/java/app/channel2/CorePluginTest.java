package app.channel2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import app.config3.ConfigAccess;
import app.plugin.Dart;
import app.receiver.RegisterReceiver;
import app.stats.AppInfo;

import com.ai.aigc_avatars.MainActivity;
import com.bun.miitmdid.core.MdidSdkHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.AnalyticsRoutes;

/** The pandora_core channel as Dart calls it: "module#method" reaches the module MainActivity registered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CorePluginTest {
    private static final String CORE = "plugins.flutter.io/pandora_core";

    private static FlutterEngine start() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    /** Waits for a reply that a background task gives on the UI thread. */
    private static Dart.Reply await(Dart.Reply reply) throws InterruptedException {
        for (int i = 0; i < 100 && !reply.answered; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void deviceModuleAnswersFromTheDevice() throws Exception {
        FlutterEngine engine = start();

        assertEquals(MdidSdkHelper.oaid, await(Dart.invoke(engine, CORE, "device#getOAID", null)).value);
        assertEquals(Boolean.FALSE, await(Dart.invoke(engine, CORE, "device#isTamperedEnv", null)).value);
        Map<?, ?> info = (Map<?, ?>) await(Dart.invoke(engine, CORE, "device#getDeviceInfo", null)).value;
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals(Build.VERSION.SDK_INT, ((Map<?, ?>) info.get("version")).get("sdkInt"));
        assertTrue(await(Dart.invoke(engine, CORE, "device#getNothing", null)).notImplemented);
        assertTrue(Dart.invoke(engine, CORE, "nomodule#getOAID", null).notImplemented);
    }

    @Test
    public void cloudModuleReadsServedValuesByTheDefaultsType() throws Exception {
        AppInfo.init(RuntimeEnvironment.getApplication());
        AnalyticsRoutes.install();
        AnalyticsRoutes.serveValue("flutter_tab_count", "4");
        CountDownLatch synced = new CountDownLatch(1);
        ConfigAccess.store.registerListener(synced::countDown);
        assertTrue(synced.await(20, TimeUnit.SECONDS));
        FlutterEngine engine = start();

        Map<String, Object> read = new HashMap<>();
        read.put("key", "flutter_tab_count");
        read.put("defValue", 1);
        assertEquals(4, await(Dart.invoke(engine, CORE, "cloud#getCloud", read)).value);
        read.put("defValue", "1");
        assertEquals("4", await(Dart.invoke(engine, CORE, "cloud#getCloud", read)).value);
        read.put("defValue", true);
        assertTrue(await(Dart.invoke(engine, CORE, "cloud#getCloud", read)).notImplemented);
        Map<String, Object> code = new HashMap<>();
        code.put("registerCode", 5);
        String channel = (String) await(Dart.invoke(engine, CORE, "cloud#registerAttributeUpdateListener", code)).value;
        assertEquals("plugins.flutter.io/pandora_core/cloud/registerAttributeUpdateListener/5", channel);
        assertTrue(Dart.listen(engine, channel, null).isEmpty());
    }

    @Test
    public void cloudStreamsListenedAgainAfterACancelSendEachUpdateOnce() throws Exception {
        AppInfo.init(RuntimeEnvironment.getApplication());
        AnalyticsRoutes.install();
        FlutterEngine engine = start();
        Map<String, Object> code = new HashMap<>();
        code.put("registerCode", 6);
        String modules = (String) await(Dart.invoke(engine, CORE, "cloud#registerAttributeUpdateListener", code)).value;
        String files = (String) await(Dart.invoke(engine, CORE, "cloud#registerFileUpdateListener", code)).value;
        Map<String, Object> moduleArgs = Map.of("moduleNames", List.of("relisten_file"));
        Map<String, Object> fileArgs = Map.of("fileNames", List.of("relisten_file"));
        Dart.listen(engine, modules, moduleArgs);
        Dart.listen(engine, files, fileArgs);
        for (String channel : new String[]{modules, files}) {
            engine.getDartExecutor().dispatchMessageFromDart(channel,
                    StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)), null);
        }
        List<Object> moduleEvents = Dart.listen(engine, modules, moduleArgs);
        List<Object> fileEvents = Dart.listen(engine, files, fileArgs);

        AnalyticsRoutes.serveFile("relisten_file", Map.of("k", "v"));
        CountDownLatch synced = new CountDownLatch(1);
        ConfigAccess.store.registerListener(synced::countDown);
        assertTrue(synced.await(20, TimeUnit.SECONDS));
        Dart.idle();
        assertEquals(1, moduleEvents.size());
        assertEquals(List.of("relisten_file"), fileEvents);
    }

    @Test
    public void activationListenerHearsTheRegistrationBroadcast() throws Exception {
        FlutterEngine engine = start();
        Application app = RuntimeEnvironment.getApplication();

        Dart.Reply active = await(Dart.invoke(engine, CORE, "activation#onMainPageActive", null));
        assertTrue(active.answered);
        assertNull(active.value);
        String channel = (String) await(Dart.invoke(engine, CORE, "activation#registerActivationListener", null)).value;
        assertEquals("plugins.flutter.io/pandora_core/activation/setActiveListener", channel);
        List<Object> events = Dart.listen(engine, channel, null);

        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            RegisterReceiver.sendRegSuccess(app, "referrer");
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, events.get(0));
        assertTrue(await(Dart.invoke(engine, CORE, "activation#getAttributionType", null)).value instanceof Integer);
    }

    @Test
    public void logEventsGoToTheModuleLoggerAndCallbacksRegisterPerCode() throws Exception {
        FlutterEngine engine = start();
        Map<String, Object> code = new HashMap<>();
        code.put("registerCode", 3);

        String channel = (String) await(Dart.invoke(engine, CORE, "logevent#registerLogEventCallBack", code)).value;
        assertEquals("plugins.flutter.io/pandora_core/logevent/registerLogEventCallBack/3", channel);
        List<Object> events = Dart.listen(engine, channel, null);
        Map<String, Object> event = new HashMap<>();
        event.put("moduleName", "Camera");
        event.put("eventName", "42");
        Map<String, Object> params = new HashMap<>();
        params.put("k", 7);
        event.put("parameters", params);
        assertTrue(await(Dart.invoke(engine, CORE, "logevent#logEvent", event)).answered);
        event.put("eventName", "not-a-number");
        assertEquals("pandora_core_error", await(Dart.invoke(engine, CORE, "logevent#logEvent", event)).errorCode);

        await(Dart.invoke(engine, CORE, "logevent#unRegisterLogEventCallBack", code));
        try {
            Dart.listen(engine, channel, null);
            throw new IllegalStateException("the stream outlived its unregistration");
        } catch (AssertionError expected) {
            assertTrue(events.isEmpty());
        }
    }
}
