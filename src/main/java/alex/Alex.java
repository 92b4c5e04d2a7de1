package alex;

import android.app.Application;

import app.analytics5.MonitorInitializer;

/** Entry point of the Alex analytics SDK. */
public final class Alex {

    private Alex() {
    }

    /** Starts event recording and upload with the app's config class (created by reflection). */
    public static void init(Application application, Class<? extends BaseAlexConfig> configClass) {
        MonitorInitializer.start(application, configClass);
    }
}
