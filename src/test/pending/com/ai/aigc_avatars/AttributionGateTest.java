package com.ai.aigc_avatars;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.attribution.SingleRunGuard;
import app.attribution.UserAttributionQueryer;
import app.attribution.UserAttributionQueryer.AttributionType;
import app.vip.IapModule;

import kotlin.Unit;

import org.elrotec.Odin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A second start: consent and the attribution saved by the first start let App run the gated init in onCreate, once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttributionGateTest {

    @Test
    public void savedUnnaturalAttributionRunsTheGatedInitOnceInOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        // As the first start left it.
        app.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE).edit().putBoolean("UserPrivacy", true).commit();
        UserAttributionQueryer.INSTANCE.saveAttribution(app, AttributionType.UNNATURAL);

        // As TinkerApp hands the process to App.
        App like = new App(app, 15, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
        like.onBaseContextAttached(app.getBaseContext());
        like.onCreate();

        assertTrue(Odin.isInited());
        assertNotNull(IapModule.getInstance());
        SingleRunGuard.INSTANCE.runOnce(AttributionType.NATURAL, type -> {
            fail("the gated init ran twice");
            return Unit.INSTANCE;
        });
    }
}
