/*
 * Per-tick callback for the post-payment countdown. Each tick launches a main-scope coroutine that
 * stores the remaining seconds in the counter shared with CountdownEnd and asks
 * presenter.checkRight(). On the first positive answer it reports onGetVipEquity(true) and cancels
 * the countdown job.
 */
package com.brilaria.lazyprofit.presenter

import app.analytics.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CountdownTick(
    private val count: Ref.IntRef,
    private val presenter: VelreZoPayPresenter,
    private val onGetVipEquity: (Boolean) -> Unit,
) : (Int) -> Unit {
    /**
     * Keeps later ticks whose checks are still pending from reporting the equity a second time.
     */
    private var delivered = false

    override fun invoke(sec: Int) {
        MainScope().launch {
            count.element = sec
            Logger.log(
                "checkVipAllEquitiesAfterPaySuccess 倒计时时间: ${count.element}",
                "VipEquityPresenter"
            )
            val hasRight = presenter.checkRight()
            // The check and the set run on the main dispatcher with no suspension between them, so
            // only one tick can pass.
            if (hasRight && !delivered) {
                delivered = true
                Logger.log(
                    "checkVipAllEquitiesAfterPaySuccess: 获取到权益",
                    "VipEquityPresenter"
                )
                withContext(Dispatchers.Main) {
                    onGetVipEquity(true)
                    presenter.mCountdownJob?.cancel()
                }
            }
        }
    }
}
