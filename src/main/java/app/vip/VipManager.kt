/*
 * Gives the host one entry point for VIP state, the order list, refunds, goods preloading and the
 * buy screen. Most methods log a tag and then delegate to VipInfoManager, IapModule or an intent
 * helper. Building an instance registers an observer that forwards state changes to
 * UserStatePlugin, so each new instance adds one more observer. syncRequestOrderList sends one
 * order request per VIP level at the same time and merges the results into one finished page.
 */
package app.vip

import app.ui3.RefundH5Intents
import app.ui3.VipBuyIntents
import android.content.Context
import android.os.Bundle
import com.brilaria.lazyprofit.bean.ReturnPageData
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.observer.VipStateObserver
import app.quamerex.UserStatePlugin

/**
 * 会员 SDK 对外门面（MustInvoker）。
 */
class VipManager {

    init {
        // The host's VIP observer: each state change goes to Flutter as user_state's vipStateChanged.
        observeVipState { UserStatePlugin.getInstance().sendVipStateChanged(it) }
    }

    /**
     * Fetched fresh from VipInfoManager on each read, not cached here.
     */
    val vipState: VipState
        get() {
            app.analytics.Logger.log("getVipState", "MustInvoker")
            return app.vip.VipInfoManager.getVipState()
        }

    /**
     * page and pageSize are not used. Every level asks for page 1 with size 99, and the result is
     * marked as the end with total equal to the merged count. For example, a level with 3 orders
     * plus a failed level gives total 3.
     */
    fun syncRequestOrderList(page: Int, pageSize: Int, onGetOrders: (ReturnPageData<Any?>?) -> Unit) {
        app.analytics.Logger.log("syncRequestOrderList", "MustInvoker")
        val returnPageData = com.brilaria.lazyprofit.bean.ReturnPageData<Any?>()
        // MainScope runs on the main dispatcher, so onGetOrders is invoked on the main thread.
        val safetyCoroutineScope = MainScope()
        // Only exceptions that escape the launch reach this handler. It reports them as a null
        // result.
        val exceptionHandler =
            CoroutineExceptionHandler { _, e ->
                e.printStackTrace()
                onGetOrders.invoke(null)
            }
        safetyCoroutineScope.launch(
            context = exceptionHandler
        ) {
            try {
                val deferred = ArrayList<Deferred<com.brilaria.lazyprofit.bean.ReturnPageData<*>?>>()
                val module = app.velrezo.VipOrderRequester(equityUrl = vip.config.UrlConfig.orderListUrl)
                val equityNameList = app.vip.VipInfoManager.levels
                equityNameList.forEach {
                    app.analytics.Logger.info("开始请求订单，equityName = $it")
                    // Each child switches to IO for the request. A failing level yields null
                    // instead of cancelling its siblings.
                    val await = async {
                        try {
                            withContext(Dispatchers.IO) {
                                module.requestEquityPage(equityName = it, page = 1, pageSize = 99)
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }
                    deferred.add(await)
                }
                app.analytics.Logger.info("等待清单请求结果返回中。。。")
                // Awaiting in list order keeps the merged orders grouped by level, in the order
                // VipInfoManager.levels gives.
                val await = deferred.map { it.await() }
                app.analytics.Logger.info("开始处理所有类型订单结果")
                val dataList = await.flatMap {
                    app.analytics.Logger.info("equityname 订单数量 ${it?.dataList?.size}")
                    // Null results from failed levels add no orders.
                    if (it != null) it.dataList else emptyList<com.brilaria.lazyprofit.bean.VipOrder>()
                }
                returnPageData.dataList = dataList
                returnPageData.isEnd = true
                returnPageData.total = dataList.size
                onGetOrders.invoke(returnPageData)
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }
        }
    }

    fun observeVipState(observer: VipStateObserver) {
        app.analytics.Logger.log("observeVipState", "MustInvoker")
        app.vip.VipInfoManager.addObserver(observer)
    }

    fun startRefundActivity(context: Context) {
        app.analytics.Logger.log("startRefundActivity", "MustInvoker")
        RefundH5Intents.startRefundH5(context)
    }

    /**
     * Undoes observeVipState. It needs the same observer instance to remove it.
     */
    fun overlookVipState(observer: VipStateObserver) {
        app.analytics.Logger.log("overlookVipState", "MustInvoker")
        app.vip.VipInfoManager.removeObserver(observer)
    }

    /**
     * 外部主动触发刷新会员状态。
     */
    fun refreshVipState() {
        app.analytics.Logger.log("开始获取权益，刷新会员状态", "MustInvoker")
        app.vip.VipInfoManager.refreshVipStatus()
    }

    /**
     * Drops the signed-out user's VIP state (the host calls it when the user leaves).
     */
    fun clearUserInfo() {
        app.analytics.Logger.log("clearUserInfo", "MustInvoker")
        // Passing null to updateVipState is how the signed-out state is recorded.
        app.vip.VipInfoManager.updateVipState(null)
    }

    /**
     * At app start, once attribution is known: fetches the goods so the buy page opens without waiting.
     */
    fun preloadOrders(context: Context) {
        preloadVipH5AndGoods(context)
    }

    /**
     * 预加载（MustInvoker）：预请求商品列表。
     */
    fun preloadVipH5AndGoods(context: Context, videoPath: String = "", priority: Int = -1) {
        app.analytics.Logger.log("preloadVipH5AndPreloadGoods", "MustInvoker")
        // context, videoPath and priority are not used. Only the goods list is fetched, with no
        // callback, and no WebView is preloaded.
        IapModule.getInstance().getCache().preLoadGoodsList()
    }



    fun launchVipActivity(
        context: Context,
        from: String? = null,
        productId: String? = null,
        equityName: String? = null,
        opertype: Int = -1,
        positionCode: String? = null,
        countdown: Int? = null,
        loadingViewIds: LoadingViewIds? = null,
        introRatio: Float? = null,
        introLines: Int? = null,
        videoParams: HashMap<String, String>? = null,
        companyName: String? = null,
        extra: Bundle? = null
    ) {
        // Passes every argument through, in order, to VipBuyIntents.startVipBuy.
        VipBuyIntents.startVipBuy(
            context, from, productId, equityName,
            opertype, positionCode, countdown, loadingViewIds, introRatio, introLines,
            videoParams, companyName, extra
        )
    }

    companion object
}
