package app.config3

/**
 * The host's settings for the cloud-config SDK, handed to CloudSync: whether the SDK's sync events
 * are reported (debug) and how strictly an activation change is followed.
 */
interface AppConfig {

    fun isDebugEnabled(): Boolean

    fun getSwitchMode(): StrictnessMode?

    enum class StrictnessMode {
        HALF_MODE
    }
}
