package app.telemetry

import app.auth.CloudSync

/** The served config as experiments see it. */
object RemoteConfig {
    /** Drops the values a finished experiment served; readers get their defaults again. */
    @JvmStatic
    fun removeKeys(keys: Set<String>) {
        CloudSync.removeKeys(keys)
    }
}
