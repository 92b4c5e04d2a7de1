package sdk

import android.app.Activity
import android.app.Application
import app.account.login.AccountSession
import app.attribution.UserAttributionQueryer
import app.ui2.LoginManager
import app.vip.StatsItem

/**
 * The app's settings for the VIP module (IapModule.init): its pay servers under the app's domain
 * (iap-api.<domain>, refund.<domain>), the WeChat app id the account SDK registers, and the
 * signed-in user as the account session holds it.
 */
class AppIapConfig(private val app: Application) : StatsItem(
    domain = "example",
    h5Url = "",
    redirectUrl = "",
    appId = "",
    pid = "",
    key = "",
    signKey = "",
    wechatId = "YOUR_WECHAT_APP_ID",
    partnerId = "",
    wechatSecret = ""
) {
    override val userId: String?
        get() = AccountSession.getLoggedInAccount(app)?.supaNo

    /** A natural (organic) user, as the saved attribution says. */
    override val isOrigin: Boolean
        get() = UserAttributionQueryer.getSavedAttribution(app) == UserAttributionQueryer.AttributionType.NATURAL

    override fun userToken(): String? = LoginManager.instance.getSignedToken(app, "")

    override fun isLogin(): Boolean = LoginManager.instance.isLoggedIn()

    override fun login(activity: Activity, from: String, done: () -> Unit) {
        LoginManager.instance.runAfterLogin(activity) { done() }
    }
}
