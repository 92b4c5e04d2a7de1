package pushconfig;

import java.util.HashSet;

/**
 * Holds the app's PushConfigProvider and the notification ids whose clicks open nothing.
 */
public abstract class PushManager {
    private static volatile PushConfigProvider configProvider;
    private static final HashSet<Integer> suppressedIds = new HashSet<>();

    public static void register(PushConfigProvider provider) {
        configProvider = provider;
    }

    public static PushConfigProvider getConfigProvider() {
        return configProvider;
    }

    public static HashSet<Integer> getSuppressedIds() {
        return suppressedIds;
    }
}
