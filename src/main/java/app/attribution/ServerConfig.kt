package app.attribution

/**
 * App.onCreate's server-config step. The SDKs read their hosts themselves (their config classes
 * and the base_host.prop asset through ConfigAccess), so there is nothing to set here: a hook the
 * start calls safely, like app.receiver.AppStarter.
 */
object ServerConfig {
    @JvmStatic
    fun init() {
    }
}
