package base.launch.state

/** Launch flags the splash sets for the rest of the start. */
object LaunchState {
    @Volatile
    var splashStarted: Boolean = false
        private set

    @JvmStatic
    fun setSplashStarted(started: Boolean) {
        splashStarted = started
    }
}
