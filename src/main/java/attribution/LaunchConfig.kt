package attribution

/**
 * App.onCreate's launch-config step; the launch steps themselves run in startup.AppInit and
 * sdk.SdkManager, so this is a hook the start calls safely, like app.receiver.AppStarter.
 */
object LaunchConfig {
    @JvmStatic
    fun init() {
    }
}
