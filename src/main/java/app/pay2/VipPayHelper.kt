/*
 * Finishes a VIP purchase when the user comes back from an outside payment or signing flow. If
 * companion state marks a purchase as pending, resumeVipCheck asks the presenter to recheck VIP
 * equities. It then looks up the pending goods to get a price, reports a payment-success event,
 * and runs the success sequence. When cloud login state is 0 and the user is not logged in, the
 * success sequence waits for the login check. The pending state sits in the companion, is shared
 * by every helper instance and is kept apart from PayStore's fields.
 */
package app.pay2

import android.app.Activity
import app.analytics.Logger
import app.analytics.events.VelreZoPayRepo
import app.gson.reportPaymentSuccess
import app.gson.ToastUtil
import app.vip.IapModule
import app.vip.R
import vip.config.LoginConfig
import com.brilaria.lazyprofit.bean.VipGoods
import com.brilaria.lazyprofit.presenter.VelreZoPayPresenter

class VipPayHelper(
    val activity: Activity,
    private val presenter: VelreZoPayPresenter?
) {
    /**
     * The state outlives any one helper. vipPayPending can only be set through setPendingId and
     * reset through clearPendingState.
     */
    companion object PayStateCompanion {
        var pendingGoodsId: String? = null
        private var vipPayPending = false
        var payChannel: String = "alipay"

        fun clearPendingState() {
            vipPayPending = false
            pendingGoodsId = null
        }

        fun setPendingId(goodsId: String) {
            vipPayPending = true
            pendingGoodsId = goodsId
        }
    }


    /**
     * With login state 0 and no login, the success sequence waits for the checkLogin callback.
     * Otherwise the preloader is cleared, the toast shown and the repo cache cleared before goods
     * are preloaded and successCallback runs.
     */
    private fun startPay(
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        if (LoginConfig.reportLoginCloudState() == 0 && !IapModule.requireConfig().isLoggedIn()) {
            IapModule.requireConfig().checkLogin(activity, "pay_success") {
                finishPaySuccess(successCallback, failCallback)
            }
            return
        }

        IapModule.requireInstance().preloader.clear()
        ToastUtil.show(activity, activity.getString(R.string.pay_success))
        VelreZoPayRepo.clearCache()
        IapModule.requireInstance().preloader.preloadGoods()
        successCallback?.invoke()
    }

    /**
     * Runs the same sequence as startPay's logged-in branch, reached only after checkLogin calls
     * back.
     */
    private fun finishPaySuccess(
        successCallback: (() -> Unit)?,
        failCallback: (() -> Unit)?
    ) {
        IapModule.requireInstance().preloader.clear()
        ToastUtil.show(activity, activity.getString(R.string.pay_success))
        VelreZoPayRepo.clearCache()
        IapModule.requireInstance().preloader.preloadGoods()
        successCallback?.invoke()
    }

    /**
     * A null goods is still reported, with a null goods id and the current payChannel.
     */
    private fun reportPayEvent(fromSource: String, currentBuyScene: String, goods: VipGoods?, price: Double) {
        val goodsId = goods?.goodsId
        reportPaymentSuccess(fromSource, currentBuyScene, goodsId, price, payChannel)
    }

    fun resumeVipCheck(
        fromSource: String,
        currentBuyScene: String,
        successCallback: (() -> Unit)?,
        onReLoadH5: () -> Unit
    ) {
        // Returns early unless setPendingId has run since the last clearPendingState.
        if (!vipPayPending) return

        Logger.log("onResume: 0元签约跳转支付宝回来，开始走检查vip逻辑", "VipEquityFragment")

        presenter?.checkVipAllEquitiesAfterPaySuccess { waitForRecheck ->
            Logger.log("免费签约获得权益", "VipEquityFragment")
            // With duplicate entries for one goods id, lastOrNull picks the last one. A null tag
            // list or no match leaves goods null.
            val goods = VelreZoPayRepo.getTags()?.filterIsInstance<VipGoods>()?.lastOrNull { it.goodsId == pendingGoodsId }
            // A missing goods, a missing price or a conversion that throws all report 0.0.
            val price = try {
                goods?.price?.toDouble() ?: 0.0
            } catch (e: Exception) {
                0.0
            }
            // The event is reported before startPay, so it is sent even when completion is
            // deferred to the login check.
            reportPayEvent(fromSource, currentBuyScene, goods, price)
            startPay(successCallback, onReLoadH5)
        }
    }

}
