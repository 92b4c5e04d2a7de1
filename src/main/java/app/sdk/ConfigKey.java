package app.sdk;

/** Alex remote settings, each with its cloud key and default. */
public enum ConfigKey {
    ENABLE_DEBUG_LOGGER("enable_debug_logger", 0L);

    public final String key;
    public final long defaultValue;

    ConfigKey(String key, long defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
