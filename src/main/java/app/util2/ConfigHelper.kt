package app.util2

/**
 * The test switch of the attribution query: when on, every user counts as UNNATURAL. Off in this
 * build.
 */
object ConfigHelper {
    private const val FORCE_UNNATURAL = false

    @JvmStatic
    fun isEnabled(): Boolean = FORCE_UNNATURAL
}
