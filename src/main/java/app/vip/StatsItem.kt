package app.vip

import android.app.Activity

/**
 * The host app's settings for the VIP module, handed to IapModule.init: server domain, H5 page,
 * app and signing keys, WeChat app id, and the signed-in user as the host's account session
 * reports it.
 */
open class StatsItem(
    val domain: String,
    val h5Url: String,
    val redirectUrl: String,
    val appId: String,
    val pid: String,
    val key: String,
    val signKey: String,
    val wechatId: String,
    val partnerId: String,
    val wechatSecret: String,
    val styleId: Int = 0,
    val privacyUrl: String = "",
    val vipAgreementUrl: String = "",
    val autoRenewAgreementUrl: String = "",
    val isWxPayEnabled: Boolean = true,
    val isZfbPayEnabled: Boolean = true,
    /** The equity group whose goods are offered before the user has any equity. */
    val equityGroupName: String = "vip",
    /** The host's own layout for a failed pay page load, if any. */
    val loadingViewIds: LoadingViewIds? = null,
    val defaultBackgroundRes: Int? = null,
    val loadingTextColorRes: Int? = null
) {
    open val userId: String? get() = null

    open val uid: String? get() = userId

    open val isOrigin: Boolean get() = false

    /** Whether the user may buy now; otherwise the pay page sends them to sign in. */
    open val isBuyAllowed: Boolean get() = true

    /** Whether the user already holds a subscription (so no sign-in guide is shown). */
    open val isSubscribed: Boolean get() = false

    /** Whether sign-in is suggested through the page's own popup instead of the host's screen. */
    open val isShowLoginGuideWindow: Boolean get() = false

    open fun userToken(): String? = null

    open fun isLogin(): Boolean = !userId.isNullOrEmpty()

    fun isLoggedIn(): Boolean = isLogin()

    /** Opens the host's sign-in; done runs after it. */
    open fun login(activity: Activity, from: String, done: () -> Unit) {}

    open fun openLogin(activity: Activity, from: String) = login(activity, from) {}

    /** Runs done at once when signed in, otherwise asks the host to sign in first. */
    fun checkLogin(activity: Activity, from: String, done: () -> Unit) {
        if (isLogin()) done() else login(activity, from, done)
    }
}
