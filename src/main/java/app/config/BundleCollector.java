package app.config;

import android.os.Bundle;

/** Collects the common parameters that listeners add to an event. */
public final class BundleCollector {

    private BundleCollector() {
    }

    public interface BundleListener {
        void onCollect(Bundle bundle);
    }
}
