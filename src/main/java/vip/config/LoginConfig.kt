/*
 * Reads login-related integers from remote config through ConfigAccess, falling back to NEED_LOGIN
 * or to a default derived from the channel.
 */
package vip.config

import app.analytics.Logger
import app.config3.ConfigAccess
import app.stats.AppInfo

object LoginConfig {

    const val LOGIN_FLAG_KEY = "VGDBs7p"

    const val LOGIN_KEY = "ya72QjS"
    const val NEED_LOGIN = 1

    const val BEFORE_POST_LOGIN = "jHa0T7J"

    const val LOGIN_FLAG_2: Int = 2

     fun getLoginFlag(): Int {
        return ConfigAccess.getInt(LOGIN_FLAG_KEY, NEED_LOGIN)
    }

    fun isLoginEnabled(): Boolean {
        return ConfigAccess.getInt(LOGIN_KEY, NEED_LOGIN) == NEED_LOGIN
    }

    fun reportLoginCloudState(): Int {
        // The default is 1 when the channel contains "016" and 0 otherwise; a stored config value
        // replaces it. Values outside 0–2 are still returned, and are only logged as not obtained.
        val newFlag = if (AppInfo.getChannel().contains("016"))  1 else 0
         val bePostLogin = ConfigAccess.getInt(BEFORE_POST_LOGIN, newFlag)
        val bePostLoginTxt = when (bePostLogin) {
            0 -> "0：后置登录"
            1 -> "1：先登陆再支付"
            2 -> "2：前置后置都不调登录"
            else -> "未获取到登录云控值"
        }
        Logger.logText("登录属性云控：$bePostLoginTxt")
        return bePostLogin
    }

    fun getChannelName(): String = AppInfo.getSerial() ?: ""
}
