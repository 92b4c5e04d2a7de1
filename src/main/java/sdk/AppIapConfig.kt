package sdk

import android.app.Activity
import android.app.Application
import app.account.login.AccountSession
import app.attribution.UserAttributionQueryer
import app.ui2.LoginManager
import app.vip.StatsItem
import core.app.launch.privacy.PrivacyTextHelper

/**
 * The app's settings for the VIP module (IapModule.init): its pay servers under the app's domain
 * (iap-api.<domain>, refund.<domain>), its ids and the keys the VIP server holds too, the agreement
 * and privacy pages the pay page opens, the WeChat app id the account SDK registers, and the
 * signed-in user as the account session holds it.
 */
class AppIapConfig(private val app: Application) : StatsItem(
    domain = DOMAIN,
    h5Url = "https://iap-api.$DOMAIN/h5/vip",
    redirectUrl = "https://refund.$DOMAIN/",
    appId = "wallpaperaccts",
    pid = "1",
    key = KEY,
    signKey = SIGN_KEY,
    wechatId = "YOUR_WECHAT_APP_ID",
    partnerId = "",
    wechatSecret = "",
    privacyUrl = PrivacyTextHelper.PRIVACY_URL,
    vipAgreementUrl = "https://policy.$DOMAIN/app/vip_agreement.html",
    autoRenewAgreementUrl = "https://policy.$DOMAIN/app/auto_renew_agreement.html"
) {
    companion object {
        const val DOMAIN = "example"

        /** Checks the VIP server's signed answers; the server holds it too. */
        const val KEY = "wallpaperaccts-vip-key"

        /** Signs the app's requests to the VIP server, which holds it too. */
        const val SIGN_KEY = "wallpaperaccts-vip-sign-key"
    }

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
