package core.app.remote.config

import app.config3.ConfigAccess

/** Remote values the splash reads. */
object RemoteConfig {
    const val KEY_LOADING_DURATION = "splash_loading_duration"
    const val DEFAULT_LOADING_DURATION = 1500L

    @JvmStatic
    fun getLoadingDuration(): Long = ConfigAccess.getLong(KEY_LOADING_DURATION, DEFAULT_LOADING_DURATION)
}
