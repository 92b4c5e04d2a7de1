package core.app.launch

/** The launch work the splash starts once consent is given; runs once per process. */
object LaunchTasks {
    @Volatile
    var started: Boolean = false
        private set

    @JvmStatic
    fun start() {
        started = true
    }
}
