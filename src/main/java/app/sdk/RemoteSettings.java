package app.sdk;

import app.auth.CloudSync;

/** Alex remote settings read from the cloud config, with each key's default. */
public final class RemoteSettings {

    private RemoteSettings() {
    }

    public static long getLong(ConfigKey key) {
        return CloudSync.getLong(key.key, key.defaultValue);
    }
}
