package app.sdk;

import static org.junit.Assert.assertSame;

import android.app.Application;

import app.stats.AppStartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A module built without a context of its own holds the application context the SDK start recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DefaultBaseModuleTest {

    @Test
    public void subclassGetsTheApplicationContext() {
        Application app = AppStartSupport.startApp();
        DefaultBaseModule module = new DefaultBaseModule() {
        };
        assertSame(app, module.context);
    }
}
