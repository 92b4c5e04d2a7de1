package com.ai.aigc_avatars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import app.attribution.UserAttributionQueryer;
import app.attribution.UserAttributionQueryer.AttributionType;
import app.attribution.UserPrivacyPrefs;
import app.plugin.Dart;
import app.stats.AppInfo;
import app.vip.IapModule;

import com.tencent.tinker.loader.app.TinkerApplication;

import io.flutter.embedding.engine.FlutterEngine;

import org.elrotec.Odin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start example: the app started as Android starts it (TinkerApp from the manifest loads App, then the launcher
 * MainActivity), on a fresh install (consent given in its own path, the attribution answered by the install-source
 * stand-in) and, in its own process (the nested class), on a second start with the saved attribution.
 * Run: mvn -B -q test -Dtest='StartExample*'
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    static void print(String line) {
        System.out.println("[start] " + line);
    }

    static void printState(Application app) {
        print("  privacy accepted: " + UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app)
                + ", saved attribution: " + UserAttributionQueryer.INSTANCE.getSavedAttribution(app));
        boolean iap;
        try {
            iap = IapModule.getInstance() != null;
        } catch (IllegalArgumentException notYet) {
            iap = false;
        }
        print("  gated init: IapModule " + (iap ? "started" : "not started") + ", Odin " + (Odin.isInited() ? "started" : "not started")
                + ", crash handler " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
    }

    static void launch() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        print("launcher MainActivity up; Dart's iap.getPlatformVersion answers " + Dart.invoke(engine, "iap", "getPlatformVersion", null).value);
    }

    @Test
    public void freshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        print("fresh install: " + app.getClass().getName() + " started App (AppInfo context set: " + (AppInfo.getContext() == app) + ")");
        printState(app);

        print("the user agrees to the privacy policy; the install source answers (an app store)");
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        UserPrivacyPrefs.INSTANCE.acceptPrivacy(app);
        shadowOf(Looper.getMainLooper()).idle();
        printState(app);
        launch();
    }

    /** The first start's saved state, as the process finds it on the second start; otherwise TinkerApp's own arguments. */
    public static class SavedStateApp extends TinkerApplication {
        public SavedStateApp() {
            super(15, "com.ai.aigc_avatars.App", "com.tencent.tinker.loader.TinkerLoader", false, false);
        }

        @Override
        protected void attachBaseContext(Context base) {
            base.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE).edit().putBoolean("UserPrivacy", true).commit();
            base.getSharedPreferences("UserAttribution", Context.MODE_PRIVATE).edit()
                    .putInt("CurUserAttr", AttributionType.UNNATURAL.getValue()).commit();
            super.attachBaseContext(base);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = SavedStateApp.class)
    public static class SecondStart {
        @Test
        public void secondStart() {
            Application app = RuntimeEnvironment.getApplication();
            print("second start (saved: consent, UNNATURAL): App's onCreate ran the gated init at once");
            printState(app);
            launch();
        }
    }
}
