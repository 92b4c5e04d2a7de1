/*
 * Takes no arguments when invoked; it logs, then hands the stored payType to onPaySuccess.
 */
package com.brilaria.lazyprofit.presenter

import app.analytics.Logger

class AliPaySuccessCallback(
    private val onPaySuccess: (String) -> Unit,
    private val payType: String,
) : () -> Unit {

    override fun invoke() {
        Logger.d("", "VipEquityPresenter")
        onPaySuccess(payType)
    }
}
