package builder;

import android.os.Bundle;

import app.analytics4.EventManager;
import app.params.EventChecker;
import app.sdk.BundleListenerRegistry;

/**
 * One Alex module's logger: each call records (event id, bundle) under the module's name through
 * the event manager, once the outgoing-event gate (EventChecker) lets it through.
 * log/record/logEvent/report go to the batched channel; reportEvent and reportAction to the
 * real-time one.
 */
public final class ModuleBuilder {

    /** Event id of the named SDK actions ("name_s" bundles). */
    static final int ACTION_EVENT_ID = 67301493;

    private final String moduleName;
    private final Events events = new Events();

    public ModuleBuilder(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void log(int eventId, Bundle bundle) {
        send(eventId, bundle, false);
    }

    public void record(int eventId, Bundle bundle) {
        send(eventId, bundle, false);
    }

    public void logEvent(int eventId, Bundle bundle) {
        send(eventId, bundle, false);
    }

    public void report(int eventId, Bundle bundle) {
        send(eventId, bundle, false);
    }

    public void reportEvent(int eventId, Bundle bundle) {
        send(eventId, bundle, true);
    }

    public void reportAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", action);
        send(ACTION_EVENT_ID, bundle, true);
    }

    public Events events() {
        return events;
    }

    void send(int eventId, Bundle bundle, boolean now) {
        // Every outgoing event passes the gate first; what it rejects is dropped here.
        if (!EventChecker.checkEvent(eventId, bundle)) {
            return;
        }
        EventManager manager = EventManager.getInstance();
        int flushMode = BundleListenerRegistry.FlushMode.AUTO.ordinal();
        long time = System.currentTimeMillis();
        if (now) {
            manager.sendEventNow(moduleName, eventId, bundle, 0, flushMode, time, false, false, null, null);
        } else {
            manager.sendEvent(moduleName, eventId, bundle, 0, flushMode, time, false, false, null, null);
        }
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
