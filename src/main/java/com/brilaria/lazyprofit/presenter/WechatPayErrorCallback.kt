/*
 * Maps the two PayErrorCallback cases to onPayFailed: a missing app sends its message as both text
 * and detail with false, while an unknown error sends the network message, an empty detail and
 * true.
 */
package com.brilaria.lazyprofit.presenter

import android.content.Context
import vip.R
import pay.callback.PayErrorCallback

class WechatPayErrorCallback(
    private val ctx: Context,
    private val onPayFailed: (String, String, String, Boolean) -> Unit,
    private val payType: String,
): PayErrorCallback {

    override fun appNotInstalled() {
        val tips = ctx.getString(R.string.cm_vip_wx_app_not_install)
        onPayFailed(payType, tips, tips, false)
    }

    override fun unknownError() {
        val tips = ctx.getString(R.string.cm_vip_net_not_ok)
        onPayFailed(payType, tips, "", true)
    }
}
