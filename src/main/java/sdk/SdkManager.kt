package sdk

import android.app.Application
import app.attribution.AttributionObservable
import app.auth.CloudSync
import app.attribution.UserAttributionQueryer
import app.activation2.SdkCore
import app.attribution.UpdateConfig
import app.crash.BuglyInitializer
import app.crash.CrashSdkInitializer
import app.process.ProcessChecker
import app.stats2.ReportDefaults
import app.update.SdkBootstrap
import app.vip.IapModule
import com.ai.aigc_avatars.config.CloudConfig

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
        CloudSync.setCallback(CloudConfig())
    }

    /**
     * Starts the activation SDK (SdkCore) and queries the attribution; its result is saved and handed to the observers App registered, so
     * a first start goes on to App.onAttributionComplete.
     */
    @JvmStatic
    fun onPrivacyAgreed(app: Application) {
        SdkCore.getInstance().initialize(ReportDefaults())
        SdkCore.getInstance().scheduleDeferredInit()
        SdkCore.getInstance().runStartupTasks()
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
        if (ProcessChecker.isMainProcess(app)) {
            IapModule.init(AppIapConfig(app))
        }
        CrashSdkInitializer.initCrashSdk(app)
        BuglyInitializer.initBugly(app)
    }
}
