package core.sdk.third.init

import android.app.Activity

/** Starts the third-party SDKs that wait for consent. */
object ThirdPartySdk {
    @Volatile
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun init(activity: Activity) {
        initialized = true
    }
}
