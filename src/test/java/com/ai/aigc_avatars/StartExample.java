package com.ai.aigc_avatars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.attribution.UserAttributionQueryer;
import app.attribution.UserAttributionQueryer.AttributionType;
import app.attribution.UserPrivacyPrefs;
import app.plugin.Dart;
import app.splash.R;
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
 * The start example: the app started as Android starts it (TinkerApp from the manifest loads App, then the manifest's
 * launcher, whose splash opens MainActivity), on a fresh install (consent given by the splash's agree click, the
 * attribution answered by the install-source stand-in) and, in its own process (the nested class), on a second start
 * with the saved attribution.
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
                + ", crash handler " + Thread.getDefaultUncaughtExceptionHandler());
    }

    static Activity launch() throws Exception {
        Activity splash = LauncherTest.launch();
        print("launcher " + splash.getClass().getName() + " shows the splash; privacy dialog shown: "
                + (splash.findViewById(R.id.rlPrivacyDialog).getVisibility() == View.VISIBLE));
        return splash;
    }

    static void mainPage(Activity splash) throws Exception {
        Intent next = LauncherTest.nextPage(splash);
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class, next).setup().get().getFlutterEngine();
        print("the splash closed (" + splash.isFinishing() + ") and opened " + next.getComponent().getClassName()
                + "; Dart's iap.getPlatformVersion answers " + Dart.invoke(engine, "iap", "getPlatformVersion", null).value);
    }

    @Test
    public void freshInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("fresh install: " + app.getClass().getName() + " started App (AppInfo context set: " + (AppInfo.getContext() == app) + ")");
        printState(app);

        Activity splash = launch();
        print("the user taps agree in the splash's privacy dialog; the install source answers (an app store)");
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        splash.findViewById(R.id.tvPrivacyAgree1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        printState(app);
        mainPage(splash);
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
        public void secondStart() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            print("second start (saved: consent, UNNATURAL): App's onCreate ran the gated init at once");
            printState(app);
            mainPage(launch());
        }
    }
}
