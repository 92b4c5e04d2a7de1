package app.sdk;

import app.config.BundleCollector;

import builder.ModuleBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The Alex module registry: one named ModuleBuilder per module ("AlexSDK", "iap", "Camera", ...),
 * each handing its events to the Alex event manager.
 */
public final class BundleListenerRegistry {

    /** How an event reaches the upload: AUTO schedules an upload at once, DELAY waits for the next trigger. */
    public enum FlushMode {
        AUTO,
        DELAY
    }

    /** Adds common parameters to every event's bundle. */
    public interface BundleListener extends BundleCollector.BundleListener {
    }

    private static final String DEFAULT_MODULE = "default";
    private static final Map<String, ModuleBuilder> MODULES = new HashMap<>();

    private BundleListenerRegistry() {
    }

    public static ModuleBuilder get(String moduleName) {
        synchronized (MODULES) {
            ModuleBuilder builder = MODULES.get(moduleName);
            if (builder == null) {
                builder = new ModuleBuilder(moduleName);
                MODULES.put(moduleName, builder);
            }
            return builder;
        }
    }

    public static ModuleBuilder create(String moduleName) {
        return get(moduleName);
    }

    public static ModuleBuilder createBuilder(String moduleName) {
        return get(moduleName);
    }

    public static ModuleBuilder getLogger() {
        return get(DEFAULT_MODULE);
    }

    public static ModuleBuilder getLogger(String moduleName) {
        return get(moduleName);
    }
}
