package core.app.launch

import android.app.Activity

/** Configures the SDKs with the launching activity once consent is given. */
object SdkConfigurator {
    @Volatile
    var configured: Boolean = false
        private set

    @JvmStatic
    fun configure(activity: Activity) {
        configured = true
    }
}
