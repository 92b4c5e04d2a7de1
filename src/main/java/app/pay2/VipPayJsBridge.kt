/*
 * Connects an H5 subscription page to native payment by registering a GoodsApi object with
 * IAPPlugin. bindJsBuilder must run first: it stores the JSBuilder and entry source that later
 * purchase, report and login-guide steps read. godsList requests go through loadGoodJsonString to
 * the presenter, with reports. buyGoods goes through purchaseGoods, then checkVipEquitiesAfterPay,
 * then runAfterLoginCheck. customActions dispatches named H5 actions and passes unknown ones to
 * the preloader's handler map. currentBuyScene is written by the H5 "getCurrentBuyScene" action
 * and read by every payment report.
 */
package app.pay2

import android.app.Activity
import app.analytics.OperationEvent
import app.analytics.Logger
import app.analytics.events.VelreZoPayRepo
import app.gson.reportAdAccount
import app.gson.reportPaymentFailed
import app.gson.reportPaymentSuccess
import app.gson.reportPreLoadOrderSuccess
import app.gson.reportProductList
import app.gson.reportSubscriptionClick
import vip.config.LoginConfig
import app.gson.ToastHelper
import app.ui4.VipEquityFragment
import app.vip.IapModule
import app.vip.VipInfoManager
import app.vip.VipStrings
import com.chaos.engine.js.builder.JSBuilder
import com.chaos.plugin.iap.IAPPlugin
import com.chaos.plugin.iap.api.GoodsApi
import com.chaos.plugin.iap.api.IAPCommonApi.IAPCallback
import com.chaos.plugin.iap.model.IAPResult
import com.brilaria.lazyprofit.activity.WebActivity
import com.brilaria.lazyprofit.bean.VipGoods
import com.brilaria.lazyprofit.presenter.VelreZoPayPresenter
import dialog.LoadingDialog
import dialog.ProgressDialog
import org.json.JSONObject
import java.util.HashMap

/**
 * JSBridge 层，注册 GoodsApi 并处理 H5 发来的 customActions。
 */
class VipPayJsBridge(
    val activity: Activity,
    val presenter: VelreZoPayPresenter?
) {

    /**
     * Null until bindJsBuilder runs. Native-to-JS calls for the fail popup and the login guide go
     * through ?., so they do nothing while it is unbound.
     */
    private var jsBuilder: JSBuilder? = null
    /**
     * Lazily built, so the dialog is only constructed the first time the post-payment equity check
     * shows it.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }
    private val progressDialog: ProgressDialog by lazy { ProgressDialog(activity) }
    /**
     * Only the "getCurrentBuyScene" action sets this. A purchase made before H5 sends a scene
     * reports "" as its scene.
     */
    var currentBuyScene: String = ""
    /**
     * Read by the customActions reports and by showLoginGuide. purchaseGoods gets the same value
     * as a parameter instead.
     */
    private var fromSource: String = ""

    /**
     * 绑定 JSBuilder，并注册 GoodsApi。
     *
     * @param jsBuilder     H5 的 JSBridge 管理器
     * @param fromSource    入口来源标识（用于埋点）
     * @param onDismiss     关闭订阅页
     * @param onReLoadH5    支付流程结束后重新加载 H5
     * @param onLoadGoodsCallback 商品列表加载结果回调
     */
    fun bindJsBuilder(
        jsBuilder: JSBuilder?,
        fromSource: String,
        onDismiss: (() -> Unit)?,
        onReLoadH5: () -> Unit,
        onLoadGoodsCallback: (Boolean) -> Unit
    ) {
        this.jsBuilder = jsBuilder
        this.fromSource = fromSource

        // Each call registers a new GoodsApi object, and its methods capture this call's
        // onDismiss, onReLoadH5 and onLoadGoodsCallback.
        IAPPlugin.registerApi(object : GoodsApi {
            override fun isSupport(): Boolean = true

            override fun isInstalled(): Boolean = true

            // args is only logged. The equity name sent back to H5 comes from the VelreZoPayRepo
            // cache.
            override fun godsList(args: JSONObject?, callback: IAPCallback) {
                Logger.debug("godsList: args = $args")
                val equityName = VelreZoPayRepo.getEquityName()
                Logger.debug("缓存的权益名称: godsList--------equityNames = $equityName")
                loadGoodJsonString(equityName, callback, onLoadGoodsCallback)
            }

            override fun buyGoods(payChannel: Int, goodsId: String, callback: IAPCallback) {
                Logger.debug("buyGoods: payChannel = $payChannel, goodsId = $goodsId")
                // When buying is not allowed, the login page opens and no purchase starts. The
                // callback is not answered on either path.
                if (!IapModule.requireConfig().isBuyAllowed) {
                    IapModule.requireConfig().openLogin(activity, "订阅页")
                } else {
                    purchaseGoods(payChannel, goodsId, fromSource, onDismiss, onReLoadH5)
                }
            }

            // Only the query-style actions answer through callback. openUrl, directClose,
            // getCurrentBuyScene and paySuccessToLogin act natively and return no result.
            override fun customActions(action: String?, args: JSONObject?, callback: IAPCallback) {
                Logger.info("customActions: action = $action, args = $args")
                when (action) {
                    "openUrl" -> {
                        // A detected double click returns at once, so repeated taps open no second
                        // page and do not dismiss twice.
                        if (VipEquityFragment.checkDoubleClick()) return
                        // A missing "type" key makes getString throw, so the type falls back to
                        // "vip_url". A null args gives null instead, which lands in the else
                        // branch and opens the privacy page.
                        val type = try {
                            args?.getString("type")
                        } catch (e: Exception) {
                            "vip_url"
                        }
                        var mUrl: String
                        val mTitle: String
                        when (type) {
                            "vip_url" -> {
                                mUrl = IapModule.requireConfig().vipAgreementUrl
                                mTitle = "会员付费协议"
                            }
                            "auto_vip_url" -> {
                                mUrl = IapModule.requireConfig().autoRenewAgreementUrl
                                mTitle = "会员自动续费协议"
                            }
                            else -> {
                                mUrl = IapModule.requireConfig().privacyUrl
                                mTitle = "隐私协议"
                            }
                        }
                        WebActivity.launch(activity, mUrl, mTitle)
                    }
                    "directClose" -> {
                        if (VipEquityFragment.checkDoubleClick()) return
                        Logger.debug("directClose-关闭订阅页")
                        onDismiss?.invoke()
                    }
                    "isVip" -> {
                        // endTime is forced to 0 for non-VIP users. isVip comes from
                        // VipInfoManager, while the other three fields are read from
                        // vipManager.vipState.
                        val isVip = VipInfoManager.getVipState().isVip
                        val endTime = if (isVip) IapModule.requireInstance().vipManager.vipState.endTime else 0L
                        val isTmpVip = IapModule.requireInstance().vipManager.vipState.isTmpVip
                        val times = IapModule.requireInstance().vipManager.vipState.times
                        val data = hashMapOf<String, Any>(
                            "uid" to (IapModule.requireConfig().uid ?: ""),
                            "isVip" to isVip,
                            "endTime" to endTime,
                            "isTmpVip" to isTmpVip,
                            "times" to times
                        )
                        callback.onResult(IAPResult.success(data))
                    }
                    "isWxPayEnable" -> {
                        Logger.debug("支持微信支付？ ${IapModule.requireConfig().isWxPayEnabled}")
                        val data = hashMapOf<String, Any>("enable" to IapModule.requireConfig().isWxPayEnabled)
                        callback.onResult(IAPResult.success(data))
                    }
                    "isZFBPayEnable" -> {
                        Logger.debug("支持支付宝支付？ ${IapModule.requireConfig().isZfbPayEnabled}")
                        val data = hashMapOf<String, Any>("enable" to IapModule.requireConfig().isZfbPayEnabled)
                        callback.onResult(IAPResult.success(data))
                    }
                    "getVipRenewalAgreementUrl" -> {
                        Logger.debug("会员自动续费协议地址 ${IapModule.requireConfig().autoRenewAgreementUrl}")
                        val data = hashMapOf<String, Any>("url" to IapModule.requireConfig().autoRenewAgreementUrl)
                        callback.onResult(IAPResult.success(data))
                    }
                    "getValueAddedPurchaseServiceAgreementUrl" -> {
                        Logger.debug("增值服务协议地址 ${IapModule.requireConfig().vipAgreementUrl}")
                        val data = hashMapOf<String, Any>("url" to IapModule.requireConfig().vipAgreementUrl)
                        callback.onResult(IAPResult.success(data))
                    }
                    "isOrigin" -> {
                        Logger.debug("是否是自然量？ ${IapModule.requireConfig().isOrigin}")
                        val data = hashMapOf<String, Any>("isOrigin" to IapModule.requireConfig().isOrigin)
                        callback.onResult(IAPResult.success(data))
                    }
                    "getCurrentBuyScene" -> {
                        // With null args the scene becomes "", which clears any earlier scene.
                        val scene = args?.getString("scene")
                        Logger.debug("当前点支付的场景是 $scene")
                        currentBuyScene = scene ?: ""
                    }
                    "getBarrageAndCommentList" -> {
                        // This fails only when both lists are null. If just one is present, the
                        // result is success and holds only that key.
                        val barrageList = presenter?.getBarrageList()
                        val commentData = presenter?.getCommentList()
                        val data = hashMapOf<String, Any>()
                        if (barrageList == null && commentData == null) {
                            callback.onResult(IAPResult.fail("获取数据异常"))
                        } else {
                            if (barrageList != null) {
                                data["barrage"] = barrageList
                            }
                            if (commentData != null) {
                                data["comment"] = commentData
                            }
                            callback.onResult(IAPResult.success(data))
                        }
                    }
                    "paySuccessToLogin" -> {
                        Logger.debug("显示引导-登录提示弹窗--------------------")
                        reportSubscriptionClick(fromSource, "login_popup_button")
                        IapModule.requireConfig().login(activity, "paySuccessToLogin") {}
                    }
                    else -> {
                        Logger.info("customActions: 开始遍历扩展方法")
                        // Every handler whose key equals the action is invoked. An action with no
                        // matching key, or a null map, gets no response.
                        val map = IapModule.requireInstance().preloader.getHandlers()
                        map?.let {
                            for ((key, v2) in it) {
                                if (key == action) {
                                    Logger.info("customActions: 命中扩展方法$key")
                                    // The auto-pay action also reports the user's auto-purchase
                                    // choice before its handler runs. A null args counts as false.
                                    if (key == "auto_pay_next_chapter") {
                                        val isAutoPay = args?.getBoolean("auto_pay_chapter") ?: false
                                        Logger.debug("js_native - autoPayNextChapter --> isAutoPay = $isAutoPay")
                                        reportSubscriptionClick(
                                            fromSource,
                                            flag = if (isAutoPay) "automatic_purchase" else "no_automatic_purchase"
                                        )
                                    }
                                    v2.invoke(activity, args, callback, onDismiss)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    // ========================= GoodsApi 内部方法 =========================

    private fun loadGoodJsonString(
        equityNames: String,
        callback: IAPCallback,
        onLoadGoodsCallback: (Boolean) -> Unit
    ) {
        // Start time for the product-list load duration reported in both callbacks.
        val loadGoodsJsonStart = System.currentTimeMillis()
        presenter?.loadGoodJsonString({ isCallBack, goodsJsonString ->
            val data = HashMap<String, Any>()
            Logger.tagged("h5 get godsList: $goodsJsonString", "IAPLogger")
            Logger.tagged("h5 get equityName: $equityNames", "IAPLogger")
            data["list"] = goodsJsonString
            data["equityName"] = equityNames
            // H5 gets the goods list before any reporting, so slow reports do not delay the page.
            callback.onResult(IAPResult.success(data))

            val goodsIds = StringBuilder()
            val goodPrices = StringBuilder()
            // Cached goods are joined with a full-width comma. For example, two goods "a" and "b"
            // priced 6 and 12 give "a，b" and "6，12". A null tag list reports empty strings.
            val tags = VelreZoPayRepo.getTags()?.filterIsInstance<VipGoods>()
            tags?.forEachIndexed { index, tag ->
                if (index != 0) {
                    goodsIds.append("，")
                    goodPrices.append("，")
                }
                goodsIds.append(tag.goodsId)
                goodPrices.append(tag.price)
            }
            Logger.tagged("缓存ids $goodsIds", "IAPLogger")
            Logger.tagged("缓存prices $goodPrices", "IAPLogger")
            // When isCallBack is 1 the reported cost is 0. Any other value reports the elapsed
            // milliseconds since the load began.
            val costTime = if (isCallBack == 1) 0L else System.currentTimeMillis() - loadGoodsJsonStart
            reportProductList(costTime, equityNames, "success", goodsIds.toString(), goodPrices.toString())
            reportAdAccount(equityNames, goodPrices.toString())
            onLoadGoodsCallback(true)
        }, { error ->
            callback.onResult(IAPResult.fail(error ?: ""))
            val costTime = System.currentTimeMillis() - loadGoodsJsonStart
            reportProductList(costTime, equityNames, error, "", "")
            onLoadGoodsCallback(false)
        })
    }

    /**
     * Resolves the price of goodsId, may divert to login, then starts presenter.buy. Its callbacks
     * drive the progress dialog, the reports, the post-payment equity check and the H5 reload.
     */
    private fun purchaseGoods(
        payChannel: Int,
        goodsId: String,
        fromSource: String,
        onDismiss: (() -> Unit)?,
        onReLoadH5: () -> Unit
    ) {
        val goodsIdStr = goodsId
        // The loop does not stop early, so if several cached goods share the id, the last one
        // wins.
        var tempVipTag: VipGoods? = null
        val tags = VelreZoPayRepo.getTags()?.filterIsInstance<VipGoods>()
        if (tags != null) {
            for (t in tags) {
                if (t.goodsId == goodsIdStr) {
                    tempVipTag = t
                }
            }
        }
        // Parses the cached price, so "9.9" becomes 9.9. A missing tag, a null price or an
        // unparseable string leaves 0.0 for every report.
        var price = 0.0
        try {
            price = tempVipTag?.price?.toDouble() ?: 0.0
        } catch (e: Exception) {
        }

        // The preloader is cleared on the main thread before the login check, so it is cleared
        // even when the method returns early for login.
        MainThreadPoster.post {
            IapModule.requireInstance().preloader.clear()
        }
        val isSubscribed = IapModule.requireConfig().isSubscribed
        val isShowLoginGuideWindow = IapModule.requireConfig().isShowLoginGuideWindow
        // Login cloud state 1 with no subscription sends the user to log in first and starts no
        // purchase. The H5 guide popup (type 0) is used when enabled, otherwise the native login
        // page.
        if (LoginConfig.reportLoginCloudState() == 1 && !isSubscribed) {
            Logger.debug("先登陆再支付-------------------------")
            if (isShowLoginGuideWindow) {
                Logger.debug("先登陆再支付-------------------------isShowLoginGuideWindow mJsBuilder=$jsBuilder")
                showLoginGuide(0)
            } else {
                IapModule.requireConfig().openLogin(activity, "vip_page")
            }
            return
        }
        Logger.debug("开始执行支付相关业务-------------------------")
        // 在支付开始（显示进度框）时记录
        var startTime = 0L
        presenter?.buy(activity, payChannel, goodsId,
            {
                // The first callback shows the progress dialog and marks the start time. Each
                // later callback except the last dismisses the dialog.
                progressDialog.show()
                startTime = System.currentTimeMillis()
            },
            { type, isSuc, msg ->
                progressDialog.dismiss()
                // A successful order reports "success". Otherwise the presenter's message is the
                // reported result.
                val payResult = if (isSuc) "success" else msg
                reportPreLoadOrderSuccess(
                    fromSource,
                    startTime,
                    currentBuyScene,
                    goodsId,
                    payResult,
                    price.toString(),
                    type
                )
            },
            { type ->
                progressDialog.dismiss()
                // Payment succeeded, so the method waits for VIP equities before the login check
                // and closing the page.
                checkVipEquitiesAfterPay(fromSource, goodsId, price, type, onDismiss)
            },
            { type, msg, errCode, showFailPopup ->
                progressDialog.dismiss()
                ToastHelper.show(activity, msg)
                // The preloader is cleared again after a failure. The retry popup is sent to H5
                // only when the presenter asks for it.
                MainThreadPoster.post {
                    IapModule.requireInstance().preloader.clear()
                }
                Logger.debug("支付失败，显示继续支付弹窗-------------------------")
                if (showFailPopup) {
                    MainThreadPoster.post {
                        jsBuilder?.callJsCustomAction("action_to_js_pay_fail_popup", JSONObject()) {}
                    }
                }
                reportPaymentFailed(fromSource, currentBuyScene, goodsId, price, type, errCode)
            },
            {
                // The last callback clears the repo cache, which holds the equity name and tags,
                // and then reloads the H5 page.
                VelreZoPayRepo.clearCache()
                onReLoadH5()
            }
        )
    }

    /**
     * Shows a loading dialog while the presenter checks for VIP equities. The outcome decides
     * between a failure report with dismissal and a toast followed by runAfterLoginCheck.
     */
    private fun checkVipEquitiesAfterPay(
        fromSource: String,
        goodsId: String,
        price: Double,
        payMethod: String,
        onDismiss: (() -> Unit)?,
    ) {
        val startTime = System.currentTimeMillis()
        loadingDialog.show()
        // The operation event records the wait duration and the result for both outcomes, with the
        // uid as style.
        presenter?.checkVipAllEquitiesAfterPaySuccess { isReady ->
            OperationEvent()
                .setName("pay_success_to_fetch_equity")
                .setDuration(System.currentTimeMillis() - startTime)
                .setResultCode(if (isReady) "成功" else "失败")
                .setStyle(IapModule.requireConfig().uid.toString())
                .toLoggable()
                .logEvent()
            loadingDialog.dismiss()
            // Not ready is treated as an equity-fetch timeout. It is reported as a failed payment
            // and the page is dismissed.
            if (!isReady) {
                Logger.info("checkVipEquityAfterPaySuccess: 获取权益超时了")
                reportPaymentFailed(fromSource, currentBuyScene, goodsId, price, payMethod, "获取权益超时")
                onDismiss?.invoke()
            } else {
                Logger.info("checkVipEquityAfterPaySuccess: 获取到权益了")
                ToastHelper.show(activity, activity.getString(VipStrings.equity_obtained))
                runAfterLoginCheck(onDismiss)
            }
        }
        // This runs right after the check starts, without waiting for its result. A timed-out
        // check therefore produces both a success report and a failure report.
        reportPaymentSuccess(fromSource, currentBuyScene, goodsId, price, payMethod)
    }

    // ========================= 登录引导 =========================

    private fun showLoginGuide(type: Int) {
        // Posted to the main thread because it calls into H5. login_type 0 is used before payment
        // and 1 after payment succeeds.
        MainThreadPoster.post {
            reportSubscriptionClick(fromSource, "login_popup")
            jsBuilder?.callJsCustomAction(
                "action_to_js_login_guide_popup",
                JSONObject().put("login_type", type)
            ) {}
        }
    }

    /**
     * After payment, login is prompted when the cloud state is 0, unlike the state 1 tested in
     * purchaseGoods. The guide-popup path neither clears the preloader nor dismisses. The native
     * login and the logged-in paths do both, the first only once its callback fires.
     */
    private fun runAfterLoginCheck(onDismissOrCallBack: (() -> Unit)?) {
        val isSubscribed = IapModule.requireConfig().isSubscribed
        val isShowLoginGuideWindow = IapModule.requireConfig().isShowLoginGuideWindow
        if (LoginConfig.reportLoginCloudState() == 0 && !isSubscribed) {
            if (isShowLoginGuideWindow) {
                showLoginGuide(1)
            } else {
                IapModule.requireConfig().login(activity, "pay_success") {
                    IapModule.requireInstance().preloader.clear()
                    onDismissOrCallBack?.invoke()
                }
            }
        } else {
            IapModule.requireInstance().preloader.clear()
            onDismissOrCallBack?.invoke()
        }
    }

    companion object
}
