package com.ai.config.util

import android.content.Context
import app.account.login.AccountSession

/** Whether an account is signed in (the account SDK's provider). */
object LoginHelper {
    @JvmStatic
    fun isLoggedIn(context: Context): Boolean = AccountSession.getLoggedInAccount(context) != null
}
