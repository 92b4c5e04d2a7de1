package com.ai.aigc_avatars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.attribution.UserAttributionQueryer;
import app.attribution.UserAttributionQueryer.AttributionType;
import app.attribution.UserPrivacyPrefs;
import app.splash.R;
import app.vip.IapModule;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as a new user starts it from the home screen: the manifest's launcher hosts the splash, which opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the activity the manifest names as the launcher, as the home screen does. */
    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(host, launcher).setup().get();
    }

    /** Runs the splash until its host closes (its progress counts on the wall clock; the looper's clock follows); returns the page it opened. */
    static Intent nextPage(Activity splash) throws InterruptedException {
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallAgreesInTheSplashAndALaterStartGoesStraightToMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        Activity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlPrivacyDialog).getVisibility());

        first.findViewById(R.id.tvPrivacyReject).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlPrivacyConfirmPanel).getVisibility());
        assertFalse(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app));

        first.findViewById(R.id.tvPrivacyConfirmAgree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app));
        assertEquals(AttributionType.NATURAL, UserAttributionQueryer.INSTANCE.getSavedAttribution(app));
        assertNotNull(IapModule.getInstance());
        assertEquals(MainActivity.class.getName(), nextPage(first).getComponent().getClassName());

        Activity second = launch();
        assertEquals(View.GONE, second.findViewById(R.id.rlPrivacyDialog).getVisibility());
        assertEquals(MainActivity.class.getName(), nextPage(second).getComponent().getClassName());
    }
}
