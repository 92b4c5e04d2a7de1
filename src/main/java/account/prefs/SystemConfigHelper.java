/*
 * Writes and reads config values by key. In the shown code the property-store step only clears the
 * key, so the value lasts only through ConfigFileStore under ".SystemConfig/<key>". A write
 * reaches that store only while ConfigFileStore is enabled.
 */
package account.prefs;

import util.StringUtils;

import java.io.File;

/**
 * Reads/writes system-level configuration values via the system property store,
 * falling back to the ConfigFileStore .SystemConfig store.
 */
public abstract class SystemConfigHelper {
    public static void setSystemConfig(String key, String value) {
        try {
            SystemPropertyStore.clearProperty(key, value);
        } catch (Throwable t) {
        }
        if (ConfigFileStore.isEnabled()) {
        	ConfigFileStore.store(".SystemConfig" + File.separator + key, value);
        }
    }

    public static String getSystemConfig(String key) {
        String result = "";
        try {
            // readProperty clears the key and returns "", so this lookup always falls through to
            // ConfigFileStore.
            result = SystemPropertyStore.readProperty(key);
        } catch (Throwable t) {
        }
        if (StringUtils.isEmpty(result) == false) {
            return result;
        }
        return ConfigFileStore.read(".SystemConfig" + File.separator + key);
    }
}
