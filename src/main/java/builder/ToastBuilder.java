package builder;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.Map;

/**
 * One timed event of a module: start(key) stamps it, buildBundle adds the time since then as
 * duration_l, show sends it.
 */
public final class ToastBuilder {
    private final ModuleBuilder module;
    private final Map<String, ToastBuilder> started;
    private long startTime = -1L;

    ToastBuilder(ModuleBuilder module, Map<String, ToastBuilder> started) {
        this.module = module;
        this.started = started;
    }

    public ToastBuilder start(String key) {
        startTime = SystemClock.elapsedRealtime();
        if (key != null) {
            started.put(key, this);
        }
        return this;
    }

    /** Adds duration_l (0 when the runner was never started) and returns the bundle. */
    public Bundle buildBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putLong("duration_l", startTime < 0 ? 0L : SystemClock.elapsedRealtime() - startTime);
        return bundle;
    }

    public void show(int eventId, Bundle bundle) {
        module.send(eventId, bundle);
    }
}
