package startup

import android.app.Application
import app.sdk.Bootstrap
import com.tencent.tinker.entry.ApplicationLike

/**
 * The app's start-up runner: App hands it its host (the Tinker ApplicationLike) while the base
 * context is attached, and start() runs the start-up tasks from onCreate, in every process.
 */
object AppInit {
    @Volatile
    private var host: ApplicationLike? = null

    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun attachHost(host: ApplicationLike) {
        this.host = host
    }

    @JvmStatic
    fun attachBase(host: ApplicationLike) {
        application = host.application
    }

    @JvmStatic
    fun start() {
        // Config updates of the start-up limits reload them (Bootstrap's listener).
        Bootstrap.registerEventListener()
    }
}
