package com.ai.aigc_avatars;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.attribution.PushInitializer;
import app.install.ReferrerPrefs;
import app.plugin.Dart;
import app.stats.AppInfo;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * MainActivity hosts the user_state channel; a push click that opens in the app hands its link to Dart through it. AppInfo keeps the first
 * Application of the JVM (one per process), so this class holds one test: a second would start from a stale one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainActivityTest {

    @Test
    public void pushDeeplinkReachesDartAsANotificationDeeplink() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.initSdk(app, 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0);
        ReferrerPrefs.setActivated(true);
        PushInitializer.Companion.init();

        pushconfig.PushManager.getConfigProvider().openLink("Sale", "app://vip/buy", true, "push");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).create();
        List<MethodCall> calls = Dart.calls(controller.get().getFlutterEngine(), "com.moran/user_state");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, calls.size());
        assertEquals("onNotificationDeeplinkFlag", calls.get(0).method);
        assertEquals("app://vip/buy", calls.get(0).arguments);
    }
}
