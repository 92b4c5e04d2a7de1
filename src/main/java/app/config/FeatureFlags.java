package app.config;

import app.auth.CloudSync;

/**
 * Alex SDK switches. Each is on or off by its default until prepare() reads the cloud value
 * (key = the flag's name in lower case, 1 = on).
 */
public enum FeatureFlags {
    ENABLE_ALEX(true);

    private final boolean defaultValue;
    private volatile Boolean value;

    FeatureFlags(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isEnabled() {
        Boolean v = value;
        return v != null ? v : defaultValue;
    }

    /** Reads each flag's served value. */
    public static void prepare() {
        for (FeatureFlags flag : values()) {
            flag.value = CloudSync.getInt(flag.name().toLowerCase(java.util.Locale.US), flag.defaultValue ? 1 : 0) == 1;
        }
    }
}
