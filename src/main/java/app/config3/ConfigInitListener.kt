package app.config3

/** Told once the cloud-config client has finished its first sync (served values are readable). */
fun interface ConfigInitListener {
    fun onInitFinished()
}
