package app.vip

import android.os.Looper
import app.stats.AppInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.VipRoutes

/** Starts the VIP module the way a host app does, against the stand-in VIP server. */
object VipTestSupport {

    class SignedInUser(private val id: String?) : StatsItem(
        domain = "example",
        h5Url = "https://iap-api.example/h5/vip",
        redirectUrl = "",
        appId = "app-1",
        pid = "pid-1",
        key = VipRoutes.KEY,
        signKey = sdk.AppIapConfig.SIGN_KEY,
        wechatId = "wx-app",
        partnerId = "partner-1",
        wechatSecret = "wx-secret",
        vipAgreementUrl = "https://policy.example/vip"
    ) {
        override val userId: String? get() = id
        override fun userToken(): String? = id?.let { "token-$it" }
    }

    fun start(userId: String? = "u1"): StatsItem {
        // As App.onBaseContextAttached sets it up.
        AppInfo.initSdk(RuntimeEnvironment.getApplication(), 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0)
        VipRoutes.install()
        VipRoutes.reset()
        val config = SignedInUser(userId)
        IapModule.init(config)
        return config
    }

    /** Runs the main looper until the condition holds (background requests finish on their own). */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
