/*
 * Adapts PayResultCallback results to the presenter's lambdas: success forwards payType to
 * onPaySuccess, and each failure path calls onPayFailed with a localized message and false.
 */
package com.brilaria.lazyprofit.presenter

import android.content.Context
import app.analytics.Logger
import vip.R
import pay.callback.PayResultCallback

/** 微信支付结果 */
class WechatPayResultCallback(
    private val onPaySuccess: (String) -> Unit,
    private val payType: String,
    private val ctx: Context,
    private val onPayFailed: (String, String, String, Boolean) -> Unit,
) : PayResultCallback {

    override fun paySuccess() {
        Logger.d("", "VipEquityPresenter")
        onPaySuccess(payType)
    }

    override fun payFailed(code: String) {
        val tips = ctx.getString(R.string.cm_vip_pay_cancel)
        // An empty code reports the cancel message, also used as the detail; any other code
        // reports the network message with the code as detail.
        if (code == "") {
            onPayFailed(payType, tips, "$code$tips", false)
        } else {
            val tips = ctx.getString(R.string.cm_vip_net_not_ok)
            onPayFailed(payType, tips, "$code", false)
        }
    }

    /**
     * Declared without override, so it runs only when called directly; it sends the cancel message
     * as both text and detail.
     */
    fun payCancel() {
        val tips = ctx.getString(R.string.cm_vip_pay_cancel)
        onPayFailed(payType, tips, "${ctx.getString(R.string.cm_vip_pay_cancel)}", false)
    }
}
