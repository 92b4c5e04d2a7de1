/*
 * Start callback for the post-payment countdown; it only logs that the countdown began.
 */
package com.brilaria.lazyprofit.presenter

import app.analytics.Logger

internal object CountdownStart : () -> Unit {
    override fun invoke() {
        logStart()
    }
}

private fun logStart() {
    Logger.log(
        "checkVipAllEquitiesAfterPaySuccess 开始倒计时", "VipEquityPresenter"
    )
}
