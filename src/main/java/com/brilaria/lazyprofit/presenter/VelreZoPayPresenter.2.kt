package com.brilaria.lazyprofit.presenter

import app.pay.AlipayHelper
import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.stats.AppInfo
import com.brilaria.lazyprofit.bean.BarrageAndComment
import com.brilaria.lazyprofit.bean.VipGoods
import com.brilaria.lazyprofit.parser.EquityNameStrategy
import com.brilaria.lazyprofit.parser.GoodStrategy
import vip.config.UrlConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import app.analytics.Logger
import mvp.BasePresenter
import mvp.EquityStrategy
import app.net.DataException
import app.pay2.PayStore
import pay.VipVariateHolder
import repo.DefaultVipCyclePayRepo
import app.analytics.events.VelreZoPayRepo
import app.velrezo.PayRequester
import app.velrezo.VelreZoPayRequester
import util.CycleCountdown
import util.Logs
import util.NetworkChecker
import vip.R
import vip.VipEquityManager
import app.vip.VipInfoManager
import app.data.GoodAndType
import app.data.WechatPayRes
import pay.callback.PayHolder

class VelreZoPayPresenter: BasePresenter() {

    companion object {
        const val TAG = "VipEquityPresenter"
    }

    var mRepo: VelreZoPayRepo = DefaultVipCyclePayRepo
    var mGoodStrategy = GoodStrategy()
    var isLoadingGoods : Boolean = false

    var mRequester: PayRequester = VelreZoPayRequester(mGoodStrategy,
        UrlConfig.buyUrl, UrlConfig.cycleBuyUrl, UrlConfig.goodsUrl
    )
    var mEquityNameStrategy: EquityStrategy = EquityNameStrategy()
    var mCountdownJob : Job? =null

    //检测用户权益到底有没有
    private suspend fun checkRight(): Boolean {
        Logger.d("checkRight: begin", TAG)
        val isNetworkAvailable = NetworkChecker.isAvailable(AppInfo.getContext())
        // With no network the check returns false at once, and nothing is logged as success or
        // failure.
        if (!isNetworkAvailable) {
            return false
        }

        var hasVip = false
        var startTime = 0L
        // Any failure, typed or not, is logged and ends with hasVip false, so callers cannot tell
        // a network error from having no equity.
        try {
            startTime = System.currentTimeMillis()
            val vipEquities = withContext(Dispatchers.IO) {
                mRequester.fetchEquities()
            }
            Logs.logSuccess(System.currentTimeMillis() - startTime, "success")
            if (null != vipEquities && vipEquities.isNotEmpty()) {
                val equityHolder = mEquityNameStrategy.parserEquities(vipEquities)
                val vipState = VipInfoManager.getInstance().getConfig().vipState
                val frequencyBasedEquity = equityHolder.frequencyBasedEquity
                if (null != frequencyBasedEquity) {
                    if (vipState.equityName == frequencyBasedEquity.equityName) {
                        // When the server reports the same equity the local state already holds,
                        // access counts as confirmed only if the server count has not dropped
                        // below the locally stored remaining times; a different equity only needs
                        // a positive count.
                        if (frequencyBasedEquity.times >= vipState.remainingTimes) {
                            hasVip = true
                        }
                    } else {
                        if (frequencyBasedEquity.times > 0) {
                            hasVip = true
                        }
                    }
                }
                val timeBasedEquity = equityHolder.timeBasedEquity
                if (null != timeBasedEquity) {
                    if (vipState.equityName == timeBasedEquity.equityName) {
                        // Same rule for time-based equities: a matching name must reach at least
                        // the stored end time, while an unknown one only has to expire in the
                        // future.
                        if (timeBasedEquity.endTime >= vipState.endTimeMillis) {
                            hasVip = true
                        }
                    } else {
                        if (timeBasedEquity.endTime > System.currentTimeMillis()) {
                            hasVip = true
                        }
                    }
                }
                // Local VIP state is updated from every non-empty server reply, even when hasVip
                // stays false, so the stored state follows the server.
                VipEquityManager.updateVipState(equityHolder)
                Logs.saveList(vipEquities)
            }
        } catch (e: DataException) {
            Logs.logFail(System.currentTimeMillis() - startTime, "fail", e.errorCode.toString(), e.errorMessage)
        } catch (e: Exception) {
            e.printStackTrace()
            Logs.logFail(System.currentTimeMillis() - startTime, "fail", "Exception", e.message)
        }
        Logger.d("checkRight: end, hasVip = " + hasVip, TAG)
        return hasVip
    }

    private fun handleAliPay(
        ctx: Context,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        channel: String,
        goodType: GoodAndType,
        orderInfo: String,
        goodId: String,
        onPaySuccess: (String) -> Unit
    ) {
        val activity = ctx as? Activity
        val netNotOk = ctx.getString(R.string.cm_vip_net_not_ok)
        // Alipay needs a live Activity; a plain Context or a missing Activity fails at once
        // without opening payment.
        if (activity == null) {
            onPayFailed(channel, netNotOk, "页面已销毁", false)
            return
        }
        // Type 4 hands the order to the Alipay app and does not call onPaySuccess here.
        if (goodType.goodType == 4) {
            AlipayHelper.openAlipayApp(activity, orderInfo, { goodId }, { onPayFailed(channel, netNotOk, it, false) })
        } else {
            AlipayHelper.payAsync(activity, orderInfo,
                { onPaySuccess(channel) },
                { onPayFailed(channel, netNotOk, it, false) },
                {
                    Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
                    onPayFailed(channel, it, it, false)
                })
        }
    }

    private fun handleWechatPay(
        context: Context,
        prepayId: String,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        channel: String,
        onPaySuccess: (String) -> Unit
    ) {
        // WeChat credentials come from the shared buy params; only the prepay id comes from the
        // order request.
        PayHolder.pay(context, WechatPayRes(
            VipInfoManager.buyParams.wechatId,
            VipInfoManager.buyParams.partnerId,
            VipInfoManager.buyParams.wechatSecret,
            prepayId
        ), { onPayFailed(channel, context.getString(R.string.cm_vip_net_not_ok), it, false) }, { onPaySuccess(channel) })
    }

    //goodId权益开通策略
    override fun buy(
        ctx: Context,
        channelId: Int,
        goodId: String,
        onOrderCreated: ((String) -> Unit)?,
        onPayResult: ((String, String, String) -> Unit)?,
        onPaySuccess: (String) -> Unit,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        onPayCancel: (() -> Unit)?
    ) {
        // Channel ids map to the pay route below; 54 and 55 both mean huabei, and an unknown id
        // gives an empty channel that fails after the pre-order request.
        val channel = when (channelId) {
            43 -> "wechat"
            52 -> "alipay"
            54, 55 -> "huabei"
            else -> ""
        }

        val goodType = mGoodStrategy.makeSureGoodType(goodId)
        // Types 3 and 4 are rejected before any order is made once the repository already holds a
        // tag for this goodId.
        if ((goodType.goodType == 3 || goodType.goodType == 4)
            && mRepo.containsTag(goodId))
        {
                onPayFailed(channel, "您已达到购买该商品的次数上限！", "次数达上限", false)
                return
        }
        else if (goodType.goodType == 4) {
            if (!AlipayHelper.isAlipayInstalled(ctx)) {
                onPayFailed(channel, "支付宝未安装", "支付宝未安装", false)
                return
            }
        } else {
            // Pending payments are cleared only for types other than 3 and 4.
            PayStore.clearPending()
            VipVariateHolder.getVipVariate()
        }
        runOnUI {
            // Only huabei sends its channel id as the Alipay type; every other channel sends 0.
            val zfbType = if (channel == "huabei") channelId else 0
            try {
                val orderInfo = withContext(Dispatchers.IO) {
                    mRequester.requestPreOrder(goodType, channelId.toString(), zfbType)
                }
                when (channel) {
                    "wechat" -> handleWechatPay(ctx, orderInfo, onPayFailed, channel, onPaySuccess)
                    "alipay", "huabei" -> handleAliPay(ctx, onPayFailed, channel, goodType, orderInfo, goodId, onPaySuccess)
                    else -> onPayFailed(channel, ctx.getString(R.string.cm_vip_net_not_ok), "", false)
                }
            } catch (e: Exception) {
                // Every request or dispatch error reaches the caller as the generic network
                // message, with the exception text as detail.
                onPayFailed(channel, ctx.getString(R.string.cm_vip_net_not_ok), e.message ?: "", false)
            }
        }
    }

    override fun checkVipAllEquitiesAfterPaySuccess(onGetVipEquity: (Boolean) -> Unit) {
        Logger.d("checkVipAllEquitiesAfterPaySuccess: 准备请求权益接口", TAG)
        runOnUI {
            var remainSeconds = 10
            // Polls the equity check once per tick for up to 10 ticks; the first positive result
            // cancels the countdown and reports true, so onGetVipEquity(true) fires at most once
            // per job.
            mCountdownJob = CycleCountdown.start(10, MainScope(), { second ->
                remainSeconds = second
                runOnUI {
                    if (checkRight()) {
                        mCountdownJob?.cancel()
                        onGetVipEquity(true)
                    }
                }
            }, {}, {
                // 倒计时结束仍未查到权益
                if (remainSeconds <= 1) {
                    onGetVipEquity(false)
                }
                // The finished job is cleared so a later cancel call does not touch a completed
                // countdown.
                mCountdownJob = null
            })
        }
    }


    //跳转广告栏数据
    val barrageList: List<BarrageAndComment?>
        get() {
            val list = mRepo.items
            Logger.d("getBarrageList:size " + list.size, TAG)
            return list
        }

    //跳转安心栏数据
    val commentList: List<BarrageAndComment?>
        get() {
            val list = mRepo.names
            Logger.d("getComments:size " + list.size, TAG)
            return list
        }

    // goodlist
    override fun getGoodsList(): List<VipGoods?>? {
        return mRepo.tags
    }

    override fun getVIPPageUrl(): String {
        return UrlConfig.vipH5Host
    }

    override fun loadGoodJsonString(onLoadGoodsSuccess: (Any?, Int) -> Unit, onLoadGoodsFailed: (Any?) -> Unit) {
        var retryCount = 1
        if (isLoadingGoods) {
            onLoadGoodsFailed(null)
            return
        }

        // Without an attached view context nothing is requested and neither callback is called.
        getView()?.getContext()?.let { context ->
            runOnUI {
                try {
                    val data = withContext(Dispatchers.IO) {
                        mRequester.fetchGoodJson()
                    }
                    onLoadGoodsSuccess(data, retryCount)
                } catch (e: Exception) {
                    onLoadGoodsFailed(null)
                } finally {
                    isLoadingGoods = false // 在 finally 中重置标志位，确保它一定会被执行
                }
            }
        }
    }


    override fun loadGoodList(onLoadGoodsSuccess: (Any?) -> Unit, onLoadGoodsFailed: (Any?) -> Unit) {
        val tags = mRepo.tags


        // A non-empty cached list is returned at once and no request is made; null or empty falls
        // through to the network.
        if (tags != null && tags.size > 0) {
            Logger.d("loadGoodList: 有缓存不请求", TAG)
            onLoadGoodsSuccess(tags)
            return
        }

        // Only one goods request runs at a time; a second caller fails with null rather than
        // waiting.
        if (isLoadingGoods) {
            Logger.d("loadGoodList: 正在请求goodlist 不再请求", TAG)
            onLoadGoodsFailed(null)
            return
        }
        //正在请求
        Logger.i("loadGoodList: 正在请求goodlist")
        isLoadingGoods = true
        getView()?.getContext()?.let { context ->
            runOnUI {
                try {
                    val data = withContext(Dispatchers.IO) {

                                mRequester.fetchGoodList()

                        }
                    onLoadGoodsSuccess(data)

                } catch (e: Exception) {
                    onLoadGoodsFailed(null)
                } finally {
                    // Resetting in finally clears the flag after both success and failure, so a
                    // failed load does not block later loads.
                    isLoadingGoods = false // 在 finally 中重置标志位，确保它一定会被执行
                }
            }
            }
        }
}
