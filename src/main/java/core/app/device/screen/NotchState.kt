package core.app.device.screen

/** Whether the screen has a notch, as the splash found it. */
object NotchState {
    @Volatile
    var hasNotch: Boolean = false
        private set

    @JvmStatic
    fun setHasNotch(notch: Boolean) {
        hasNotch = notch
    }
}
