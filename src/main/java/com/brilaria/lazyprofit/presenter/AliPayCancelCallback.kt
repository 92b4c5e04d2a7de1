/*
 * Reports a cancelled payment by passing payType, the localized cancel message, an empty detail
 * and true to onPayFailed.
 */
package com.brilaria.lazyprofit.presenter

import android.content.Context
import vip.R

/** 支付宝支付取消 */
class AliPayCancelCallback(
    private val ctx: Context,
    private val onPayFailed: (String, String, String, Boolean) -> Unit,
    private val payType: String,
) : () -> Unit {

    override fun invoke() {
        val tips = ctx.getString(R.string.cm_vip_pay_cancel)
        onPayFailed(payType, tips, "", true)
    }
}
