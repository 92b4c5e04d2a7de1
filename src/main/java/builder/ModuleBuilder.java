package builder;

import android.os.Bundle;

import app.analytics3.BaseEventLogger;
import app.sdk.BundleListenerRegistry;

/**
 * One Alex module's logger: each call hands (event id, bundle) under the module's name to the
 * event dispatcher, which passes it through the outgoing-event gate to the event manager.
 */
public final class ModuleBuilder extends BaseEventLogger {

    /** Event id of the named SDK actions ("name_s" bundles). */
    static final int ACTION_EVENT_ID = 67301493;

    private final Events events = new Events();

    public ModuleBuilder(String moduleName) {
        super(moduleName, BundleListenerRegistry.FlushMode.AUTO.ordinal(), false, true);
    }

    public String getModuleName() {
        return tag;
    }

    public void log(int eventId, Bundle bundle) {
        send(eventId, bundle);
    }

    public void record(int eventId, Bundle bundle) {
        send(eventId, bundle);
    }

    public void logEvent(int eventId, Bundle bundle) {
        send(eventId, bundle);
    }

    public void report(int eventId, Bundle bundle) {
        send(eventId, bundle);
    }

    public void reportEvent(int eventId, Bundle bundle) {
        send(eventId, bundle);
    }

    public void reportAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", action);
        send(ACTION_EVENT_ID, bundle);
    }

    public Events events() {
        return events;
    }

    void send(int eventId, Bundle bundle) {
        logEvent(eventId, bundle, 0, null, null);
    }

    /** Timed events: a runner started under a key is found again by that key. */
    public final class Events {
        private final java.util.Map<String, ToastBuilder> started = new java.util.concurrent.ConcurrentHashMap<>();

        public ToastBuilder current() {
            return new ToastBuilder(ModuleBuilder.this, started);
        }

        /** The runner started under the key (removed from the started ones), or a fresh one. */
        public ToastBuilder get(String key) {
            ToastBuilder runner = key == null ? null : started.remove(key);
            return runner != null ? runner : current();
        }
    }
}
