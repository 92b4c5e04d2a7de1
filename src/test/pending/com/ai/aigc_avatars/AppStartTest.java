package com.ai.aigc_avatars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.attribution.UserAttributionQueryer;
import app.attribution.UserAttributionQueryer.AttributionType;
import app.attribution.UserPrivacyPrefs;
import app.stats.AppInfo;
import app.vip.IapModule;

import java.time.Duration;

import org.elrotec.Odin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app start as Android runs it (TinkerApp, the manifest's application, loads App): on a fresh install the SDKs wait for consent, then for the attribution. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallWaitsForConsentThenTheAttributionStartsTheSdks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TinkerApp);
        assertSame(app, AppInfo.getContext());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

        // No consent yet: nothing is queried or saved, and none of the gated SDKs start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app));
        assertNull(UserAttributionQueryer.INSTANCE.getSavedAttribution(app));
        assertThrows(IllegalArgumentException.class, IapModule.Companion::requireConfig);

        // An app-store install; the user agrees: the query answers NATURAL and App's observer runs the gated init.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        UserPrivacyPrefs.INSTANCE.acceptPrivacy(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app));
        assertEquals(AttributionType.NATURAL, UserAttributionQueryer.INSTANCE.getSavedAttribution(app));
        assertNotNull(IapModule.getInstance());
        assertNotSame(before, Thread.getDefaultUncaughtExceptionHandler());
        assertFalse(Odin.isInited());
    }
}
