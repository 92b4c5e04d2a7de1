package com.ai.account

import app.account.login.AccountSession
import app.stats.AppInfo
import app.toast.UserInfo
import app.ui2.LoginManager
import com.ai.config.prefs.PreferenceUtil

/** The signed-in user as the account SDK keeps it, and the VIP status last stored for the page. */
object PersonalConfig {
    val isLoggedIn: Boolean
        get() = LoginManager.instance.isLoggedIn()

    /** Status 1 (active) in the stored VIP status. */
    val isVip: Boolean
        get() = PreferenceUtil.getInt(PreferenceUtil.VIP_PREFS, AppInfo.getContext(), PreferenceUtil.KEY_VIP_STATUS, 0) == 1

    @JvmStatic
    fun getUser(): UserInfo? {
        if (!isLoggedIn) return null
        val record = AccountSession.getLoggedInAccount(AppInfo.getContext()) ?: return null
        return UserInfo(record.supaNo, record.nickName, record.pictureUrl)
    }

    @JvmStatic
    fun getUserId(): String? = getUser()?.id
}
