package sdk

import android.app.Application
import app.attribution.AttributionObservable
import app.attribution.UserAttributionQueryer
import app.attribution.UpdateConfig
import app.crash.BuglyInitializer
import app.crash.CrashSdkInitializer
import app.update.SdkBootstrap

/**
 * Starts the SDKs in the order the start gates them: attach (every process, before onCreate),
 * onPrivacyAgreed (once consent is saved: the attribution query and the SDKs that need consent)
 * and init (once attribution is known, from App.onAttributionComplete).
 */
object SdkManager {
    @Volatile
    private var application: Application? = null

    @JvmStatic
    fun attach(app: Application) {
        application = app
    }

    /**
     * Queries the attribution; its result is saved and handed to the observers App registered, so
     * a first start goes on to App.onAttributionComplete.
     */
    @JvmStatic
    fun onPrivacyAgreed(app: Application) {
        UserAttributionQueryer.query(app) { type ->
            UserAttributionQueryer.saveAttribution(app, type)
            AttributionObservable.notifyAttribution(type)
        }
    }

    /**
     * The SDKs that start once consent and attribution are known, in every process (PrefsClient is
     * already up: AppEnvironment.init ran first in App.onCreate).
     */
    @JvmStatic
    fun init(app: Application) {
        SdkBootstrap.init(app, UpdateConfig())
        CrashSdkInitializer.initCrashSdk(app)
        BuglyInitializer.initBugly(app)
    }
}
