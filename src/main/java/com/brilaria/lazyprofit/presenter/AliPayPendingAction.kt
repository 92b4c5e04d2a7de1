/*
 * On each call, logs and then records goodId as pending in PayStore first and then in
 * VipPayHelper.
 */
package com.brilaria.lazyprofit.presenter

import app.analytics.Logger
import app.pay2.PayStore
import app.pay2.VipPayHelper

class AliPayPendingAction(private val goodId: String) : () -> Unit {

    override fun invoke() {
        Logger.d("", "VipEquityPresenter")
        PayStore.setPending(goodId)
        VipPayHelper.setPendingId(goodId)
    }
}
