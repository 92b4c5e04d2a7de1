package anticheat;

import org.elrotec.IOdinConfig;

/**
 * Holds the IOdinConfig built from the class the host gave Odin.init; OdinSettings reads through it.
 */
public class ConfigProvider {
    private static final ConfigProvider instance = new ConfigProvider();
    private volatile IOdinConfig odinConfig;

    public static ConfigProvider getInstance() {
        return instance;
    }

    public IOdinConfig getOdinConfig() {
        return odinConfig;
    }

    public void setOdinConfig(IOdinConfig config) {
        this.odinConfig = config;
    }
}
