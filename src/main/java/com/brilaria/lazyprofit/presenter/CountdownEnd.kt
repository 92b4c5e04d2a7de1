/*
 * Completion callback for the post-payment countdown. It reads the counter that CountdownTick last
 * wrote. A value of 1 or below means the countdown ran out: pay success is marked and no equity is
 * reported. Any higher value means the countdown was cancelled early. The countdown job is
 * cancelled in both cases.
 */
package com.brilaria.lazyprofit.presenter

import app.analytics.Logger
import app.vip.VipInfoManager
import kotlin.jvm.internal.Ref

internal class CountdownEnd(
    private val count: Ref.IntRef,
    private val onGetVipEquity: (Boolean) -> Unit,
    private val presenter: VelreZoPayPresenter,
) : () -> Unit {
    override fun invoke() {
        checkEnd(count, onGetVipEquity, presenter)
    }
}

private fun checkEnd(
    count: Ref.IntRef,
    onGetVipEquity: (Boolean) -> Unit,
    presenter: VelreZoPayPresenter,
) {
    // For example, count 1 means exhausted, and count 5 means it was stopped by cancel.
    if (count.element <= 1) {
        Logger.log(
            "checkVipAllEquitiesAfterPaySuccess 倒计时10次后结束倒计时",
            "VipEquityPresenter"
        )
        VipInfoManager.markPaySuccess()
        onGetVipEquity(false)
    } else {
        Logger.log(
            "checkVipAllEquitiesAfterPaySuccess 通过cancel()了结束倒计时",
            "VipEquityPresenter"
        )
    }
    presenter.mCountdownJob?.cancel()
}
