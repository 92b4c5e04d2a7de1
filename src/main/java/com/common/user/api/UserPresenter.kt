package com.common.user.api

import android.content.ContentValues
import app.account.login.AccountSession
import app.stats.AppInfo
import org.account.core.data.DbProvider

/** Changes to the signed-in user's profile. */
class UserPresenter private constructor() {

    /** Stores the new nickname in the signed-in account (ac_status 4) whose number is userId. */
    fun updateNickname(userId: String?, nickname: String): Boolean {
        val context = AppInfo.getContext()
        val record = AccountSession.getLoggedInAccount(context) ?: return false
        if (record.supaNo != userId) return false
        val values = ContentValues().apply { put("ac_nickname", nickname) }
        return context.contentResolver.update(DbProvider.getAccountUri(context), values, "ac_status=4", null) > 0
    }

    companion object {
        @JvmStatic
        val instance: UserPresenter by lazy { UserPresenter() }
    }
}
