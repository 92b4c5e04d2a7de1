/*
 * Drives VIP purchases: it loads goods from a requester or the repo cache, starts Alipay or WeChat
 * payments, and checks the user's equities against the server. Goods loading is guarded by the
 * shared isLoadingGoods flag. The callback version of loadGoodList sets it before a background
 * fetch and clears it when the fetch ends, so overlapping calls report failure instead of fetching
 * twice. A purchase starts in buy, which maps the channel id to a name, applies per-type checks
 * and hands off to buyPayFlow on the UI scope. checkRight compares server equities with the
 * locally stored VIP state before replacing that state.
 */
package com.brilaria.lazyprofit.presenter

import app.pay.AlipayHelper
import android.app.Activity
import android.content.Context
import app.stats.AppInfo
import com.brilaria.lazyprofit.bean.BarrageAndComment
import com.brilaria.lazyprofit.bean.VipGoods
import com.brilaria.lazyprofit.parser.EquityNameStrategy
import com.brilaria.lazyprofit.parser.GoodStrategy
import vip.config.UrlConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import app.analytics.Logger
import mvp.BasePresenter
import mvp.EquityStrategy
import app.net.DataException
import app.pay2.PayStore
import app.analytics.events.VelreZoPayRepo
import app.velrezo.PayRequester
import app.velrezo.VelreZoPayRequester
import app.gson.SignatureGenerator
import app.gson.countdownFlow
import app.gson.reportEquityStatus
import app.gson.reportVipStatus
import app.pay2.VipPayHelper
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import kotlin.jvm.internal.Ref
import vip.R
import app.vip.VipInfoManager
import app.data.GoodAndType
import app.data.WechatPayRes
import pay.callback.PayHolder

class VelreZoPayPresenter: BasePresenter() {

    companion object {
        const val TAG = "VipEquityPresenter"
    }

    /**
     * Shared cache for goods (tags), barrage items and comment names. getGoodsList and the
     * callback loadGoodList read from it, and the suspend loadGoodList writes the flattened goods
     * into it.
     */
    var mRepo: VelreZoPayRepo = VelreZoPayRepo
    var mGoodStrategy = GoodStrategy()
    /**
     * While true, loadGoodJsonString and the callback loadGoodList report failure with null
     * instead of fetching. The suspend loadGoodList also resets it.
     */
    var isLoadingGoods : Boolean = false

    /**
     * Receives the mGoodStrategy instance present at construction, the same one buy uses to
     * resolve good types.
     */
    var mRequester: PayRequester = VelreZoPayRequester(mGoodStrategy,
        goodsUrl = UrlConfig.goodsUrl, equityUrl = UrlConfig.validEquitiesUrl
    )
    var mEquityNameStrategy: EquityStrategy = EquityNameStrategy()
    /**
     * Holds the job of the latest post-payment countdown; each call to
     * checkVipAllEquitiesAfterPaySuccess replaces it.
     */
    var mCountdownJob : Job? =null

    //检测用户权益到底有没有
    internal suspend fun checkRight(): Boolean {
        Logger.d("checkRight: begin", TAG)
        // With no network the check returns false at once, with no request and no status report.
        val isNetworkAvailable = SignatureGenerator.isNetworkAvailable(AppInfo.getContext())
        if (!isNetworkAvailable) {
            return false
        }

        var hasVip = false
        // Declared outside the try so both catch branches can report the elapsed time.
        var startTime = 0L
        try {
            startTime = System.currentTimeMillis()
            // The equity request runs on the IO dispatcher, and the rest of the method resumes on
            // the caller's dispatcher.
            val vipEquities = withContext(Dispatchers.IO) {
                mRequester.fetchAllEquities()
            }
            reportEquityStatus(System.currentTimeMillis() - startTime, "success")
            // A null or empty list leaves hasVip false and skips the state update and the VIP
            // report, although success was already reported.
            if (null != vipEquities && vipEquities.isNotEmpty()) {
                val equityHolder = mEquityNameStrategy.parserEquities(vipEquities)
                val vipState = VipInfoManager.getVipState()
                val frequencyBasedEquity = equityHolder.frequencyBasedEquity
                if (null != frequencyBasedEquity) {
                    // When the server's frequency-based equity has the name stored locally, it
                    // counts only if its times is at least the stored remaining times. For
                    // example, server 3 against local 2 gives true, and 1 against 2 gives false. A
                    // differently named equity counts whenever times is positive.
                    if (vipState.equityName == frequencyBasedEquity.equityName) {
                        if (frequencyBasedEquity.times >= vipState.getRemainingTimes()) {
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
                        // Time-based equity follows the same rule: a matching name needs an end
                        // time no earlier than the stored one, otherwise the end time must lie in
                        // the future. Either equity alone is enough to set hasVip.
                        if (timeBasedEquity.endTime >= vipState.getEndTimeMillis()) {
                            hasVip = true
                        }
                    } else {
                        if (timeBasedEquity.endTime > System.currentTimeMillis()) {
                            hasVip = true
                        }
                    }
                }
                // The local state is replaced only after both comparisons, since they read the old
                // state.
                VipInfoManager.updateVipState(equityHolder)
                reportVipStatus(vipEquities)
            }
        } catch (e: DataException) {
            reportEquityStatus(System.currentTimeMillis() - startTime, "fail", e.errorCode.toString(), e.errorMessage)
        } catch (e: Exception) {
            e.printStackTrace()
            reportEquityStatus(System.currentTimeMillis() - startTime, "fail", "Exception", e.message)
        }
        Logger.d("checkRight: end, hasVip = " + hasVip, TAG)
        return hasVip
    }

    internal fun handleAliPay(
        ctx: Context,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        channel: String,
        goodType: GoodAndType,
        orderInfo: String,
        goodId: String?,
        onPaySuccess: ((String) -> Unit)?
    ) {
        // Alipay needs an Activity; any other context fails with the network-error text and a
        // false flag.
        val activity = ctx as? Activity
        val netNotOk = ctx.getString(R.string.cm_vip_net_not_ok)
        if (activity == null) {
            onPayFailed(channel, netNotOk, "页面已销毁", false)
            return
        }
        // Type 4 goes through openAlipayApp with a pending action keyed by goodId (empty when
        // null) and a no-retry failure callback. Other types use payAsync with success,
        // retryable-failure and cancel callbacks.
        if (goodType.goodType == 4) {
            AlipayHelper.openAlipayApp(activity, orderInfo, AliPayPendingAction(goodId ?: ""), AliPayFailedNoRetry(onPayFailed, channel, netNotOk))
        } else {
            AlipayHelper.payAsync(activity, orderInfo,
                onPaySuccess?.let { AliPaySuccessCallback(it, channel) },
                AliPayFailedRetry(onPayFailed, channel, netNotOk),
                AliPayCancelCallback(ctx, onPayFailed, channel))
        }
    }

    internal fun handleWechatPay(
        context: Context,
        prepayId: String,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        channel: String,
        onPaySuccess: ((String) -> Unit)?
    ) {
        // The WeChat request combines the app id, partner id and secret from
        // VipInfoManager.buyParams with the given prepay id. When onPaySuccess is null, no result
        // callback is passed.
        PayHolder.startPay(context, WechatPayRes(
            VipInfoManager.buyParams.wechatId,
            VipInfoManager.buyParams.partnerId,
            VipInfoManager.buyParams.wechatSecret,
            prepayId
        ), WechatPayErrorCallback(context, onPayFailed, channel), onPaySuccess?.let { WechatPayResultCallback(it, channel, context, onPayFailed) })
    }

    /** Asks the server for a pre-order (prepay id) for the goods, on the given pay channel. */
    internal fun prepayData(goodType: GoodAndType, channel: Int, zfbType: Int): String? {
        // The channel is sent as its decimal string, e.g. 43 becomes "43".
        return mRequester.requestPreOrder(goodType, channel.toString(), zfbType)
    }

    //goodId权益开通策略
    override fun buy(
        ctx: Context,
        channelId: Int,
        goodId: String,
        onOrderCreated: ((String) -> Unit)?,
        onPayResult: ((String, Boolean, String?) -> Unit)?,
        onPaySuccess: (String) -> Unit,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        onPayCancel: (() -> Unit)?
    ) {
        // Unknown channel ids map to an empty name, which is still passed to the callbacks.
        val channel = when (channelId) {
            43 -> "wechat"
            52 -> "alipay"
            54, 55 -> "huabei"
            else -> ""
        }

        val goodType = mGoodStrategy.makeSureGoodType(goodId)
        // Goods of type 3 or 4 whose id the repo already holds as a tag fail with a purchase-limit
        // message, and no order is made.
        if ((goodType.goodType == 3 || goodType.goodType == 4)
            && mRepo.containsTag(goodId))
        {
                onPayFailed(channel, "您已达到购买该商品的次数上限！", "次数达上限", false)
                return
        }
        else if (goodType.goodType == 4) {
            // Type 4 requires Alipay to be installed and, unlike other types, does not clear
            // pending pay state.
            if (!AlipayHelper.isAlipayInstalled(ctx)) {
                onPayFailed(channel, "支付宝未安装", "支付宝未安装", false)
                return
            }
        } else {
            // Every other type clears pending state in PayStore and VipPayHelper before a new
            // order starts.
            PayStore.clearPending()
            VipPayHelper.clearPendingState()
        }
        // The pay flow runs on the UI scope with this presenter passed in, so buy itself returns
        // at once.
        runOnUI {
            buyPayFlow(onPayFailed, channel, channelId, goodType, onOrderCreated, onPayResult, onPayCancel, this@VelreZoPayPresenter, ctx, onPaySuccess, goodId)
        }
    }

    override fun checkVipAllEquitiesAfterPaySuccess(onGetVipEquity: (Boolean) -> Unit) {
        Logger.d("checkVipAllEquitiesAfterPaySuccess: 准备请求权益接口", TAG)
        // A single IntRef starting at 10 is given to both the tick and end handlers, so they share
        // one counter.
        val count = Ref.IntRef()
        count.element = 10
        // Each call starts a new ten-step countdown in a fresh MainScope and keeps only the latest
        // job.
        mCountdownJob = countdownFlow(10, MainScope(), CountdownTick(count, this, onGetVipEquity), CountdownStart, CountdownEnd(count, onGetVipEquity, this))
    }


    //跳转广告栏数据
    fun getBarrageList(): List<BarrageAndComment?> {
            // Reads barrage items from the repo cache; no request is made.
            val list = mRepo.getItems() as List<BarrageAndComment?>
            Logger.d("getBarrageList:size " + list.size, TAG)
            return list
        }

    //跳转安心栏数据
    fun getCommentList(): List<BarrageAndComment?> {
            val list = mRepo.getNames() as List<BarrageAndComment?>
            Logger.d("getComments:size " + list.size, TAG)
            return list
        }

    // goodlist
    override fun getGoodsList(): List<VipGoods?>? {
        // Returns whatever the repo has cached, possibly null; nothing is fetched here.
        return mRepo.getTags() as List<VipGoods?>?
    }

    override fun getVIPPageUrl(): String {
        return UrlConfig.vipH5Host
    }

    override fun loadGoodJsonString(onLoadGoodsSuccess: (Int, String) -> Unit, onLoadGoodsFailed: (String?) -> Unit) {
        // While a goods load is running, this fails at once with null rather than waiting.
        if (isLoadingGoods) {
            onLoadGoodsFailed(null)
            return
        }

        // Without a view or context nothing runs and neither callback fires. Otherwise the body
        // gets a fresh counter starting at zero.
        getView()?.getContext()?.let { context ->
            runOnUI {
                loadGoodJsonStringBody(context, onLoadGoodsFailed, Ref.IntRef(), onLoadGoodsSuccess)
            }
        }
    }


    override fun loadGoodList(onLoadGoodsSuccess: (Any?) -> Unit, onLoadGoodsFailed: (Any?) -> Unit) {
        val tags = mRepo.getTags()


        // A non-empty cache is answered from the repo with no network use; a null or empty cache
        // falls through to a fetch.
        if (tags != null && tags.size > 0) {
            Logger.d("loadGoodList: 有缓存不请求", TAG)
            onLoadGoodsSuccess(tags)
            return
        }

        if (isLoadingGoods) {
            Logger.d("loadGoodList: 正在请求goodlist 不再请求", TAG)
            onLoadGoodsFailed(null)
            return
        }
        //正在请求
        Logger.i("loadGoodList: 正在请求goodlist")
        // The flag is set before the coroutine starts, so a second call made in the meantime sees
        // it.
        isLoadingGoods = true
        getView()?.getContext()?.let { context ->
            runOnUI {
                try {
                    val data = withContext(Dispatchers.IO) {

                                mRequester.fetchGoodList()

                        }
                    onLoadGoodsSuccess(data)

                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    onLoadGoodsFailed(null)
                } finally {
                    isLoadingGoods = false // 在 finally 中重置标志位，确保它一定会被执行
                }
            }
            } ?: run { isLoadingGoods = false }
        }

    /**
     * 加载商品信息
     */
    suspend fun loadGoodList(
        ctx: Context,
        onLoadGoodsFailed: (msg: String?) -> Unit,
        onLoadGoodsSuccess: (datas: List<VipGoods>?) -> Unit
    ) {
        // Fails with the no-network text before any request is made.
        if (!SignatureGenerator.isNetworkAvailable(ctx)) {
            onLoadGoodsFailed(ctx.getString(R.string.cm_vip_no_network))
            return
        }

        // Any fetch error becomes an empty list, which then reports the format error.
        val groups = try {
            withContext(Dispatchers.IO){
                loadGoodsData()
            }
        } catch (e: Exception) {
            // 加载商品信息失败
            emptyList()
        }
        // Clears the shared flag, although this method never sets it.
        isLoadingGoods = false
        // Success needs the first group to have goods; empty later groups are skipped. For
        // example, groups with 2, 0 and 3 goods give 5 goods, while a first group with 0 goods
        // fails whatever follows.
        if (groups.isNotEmpty() && groups[0].goods.isNotEmpty()) {
            val allGoods = mutableListOf<VipGoods>()
            groups.forEach {
                if (it.goods.isNotEmpty()) {
                    allGoods.addAll(it.goods)
                }
            }
            // The flattened list becomes the repo's tags, so later getGoodsList and callback
            // loadGoodList calls return it from the cache.
            mRepo.setTags(allGoods)
            onLoadGoodsSuccess(allGoods)
        } else {
            onLoadGoodsFailed("获取商品列表格式错误")
        }
    }

    private suspend fun loadGoodsData(): List<VipGoodsGroup> {
        return loadGoodsFromServer()
    }

    private fun loadGoodsFromServer(): List<VipGoodsGroup> {
        return mRequester.fetchGoodList()
    }

}
