/*
 * Hosts a refund web page in a pooled WebView and picks one of two setups from the login flag.
 * When the flag is 0, it loads the refund URL with plain web clients and shows the tip bar.
 * Otherwise it loads the refund host and attaches a JS bridge whose page actions load orders, copy
 * an order id, go back or submit a refund. `orderList` is shared state: the load callbacks fill
 * it, back, reload and a successful refund clear it, and a submit looks orders up in it. The
 * `submitting` flag blocks repeat submits until the presenter answers.
 */
package com.brilaria.lazyprofit.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.analytics.ClickEvent
import app.analytics.Logger
import app.analytics.PayShowEvent
import app.stats.AppInfo
import app.player.state.WebChromeHandler
import app.player.state.CallbackWebViewClient
import app.player.state.WebErrorListener
import app.player.state.WebViewPool
import app.ui.binding.LoadingBinding
import app.ui3.BindingActivity
import app.vip.R
import app.vip.VipInfoManager
import app.vip.order.VipOrderRefundApi
import com.chaos.engine.js.builder.JSBuilder
import com.chaos.library.CallbackContext
import com.chaos.library.PluginResult
import com.google.gson.Gson
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipOrder
import com.brilaria.lazyprofit.presenter.VipRefundPresenter
import com.brilaria.lazyprofit.view.WhiteProgressBar
import com.brilaria.lazyprofit.web.LpWebView
import org.alex.alexplugin.AlexChaosPlugin
import org.json.JSONObject
import vip.config.LoginConfig
import vip.config.UrlConfig

class RefundH5Activity : BindingActivity<LoadingBinding>() {

    private var titleView: TextView? = null
    private var progressBar: WhiteProgressBar? = null
    private var loadingView: TextView? = null
    private var tipLayout: RelativeLayout? = null
    private var webView: LpWebView? = null
    private var jsBuilder: JSBuilder? = null

    /**
     * Holds every order loaded so far, across the first page and each load-more page. A submit can
     * only refund an order whose id is in this list.
     */
    private val orderList: MutableList<VipOrder> by lazy { mutableListOf() }
    /**
     * Replaced in `initViews`, which must run before `initWebView` reads it in `loadUrl`.
     */
    private var url: String = UrlConfig.refundHost
    private var presenter: VipOrderRefundApi? = null

    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set when a submit starts and reset on each outcome the code reaches: success, failure, or no
     * matching order.
     */
    private var submitting: Boolean = false

    override fun createBinding(inflater: LayoutInflater): LoadingBinding {
        return LoadingBinding.inflate(inflater)
    }

    /**
     * The order matters here: `initViews` picks the URL and tip visibility that `initWebView` then
     * loads.
     */
    override fun onBindingCreated(binding: LoadingBinding, savedInstanceState: Bundle?) {
        initViews()
        initWebView()
        PayShowEvent().setName("退款页面").toLoggable().logEvent()
    }

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun onBackPressed() {
        orderList.clear()
        // Steps back through the page's history while it has any, and closes the screen only when
        // none is left. The cached order list is dropped on every press.
        if (webView?.canGoBack() != null && webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        handleBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bridge is released after the superclass teardown and set to null, so a late
        // `callJsCustomAction` becomes a no-op.
        jsBuilder?.destroy()
        jsBuilder = null
    }

    private fun copyToClipboard(context: Context, orderId: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("id", orderId)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(this, AppInfo.getContext().getString(R.string.copy_success), Toast.LENGTH_LONG).show()
    }

    private fun handleBack() {
        onBackPressed()
    }

    private fun sendAppName() {
        jsBuilder?.callJsCustomAction(
            ACTION_TO_JS_APP_NAME,
            JSONObject().put("app_name", resources.getString(R.string.app_name)),
            ::ignoreResult
        )
    }

    private fun initViews() {
        titleView = findViewById(R.id.tv_title)
        tipLayout = findViewById(R.id.rl_tip)
        progressBar = findViewById(R.id.progress_bar)
        loadingView = findViewById(R.id.tv_loading)
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { view: View ->
            onBackClicked(view)
        }

        tipLayout?.visibility = View.GONE

        // Flag 0 uses `refundUrl`, or an empty string if it is null, and shows the tip bar. Any
        // other flag uses `refundHost` and hides the tip bar.
        if (LoginConfig.getLoginFlag() == 0) {
            url = UrlConfig.refundUrl ?: ""
            tipLayout?.visibility = View.VISIBLE
        } else {
            url = UrlConfig.refundHost
            tipLayout?.visibility = View.GONE
        }
    }

    private fun initWebView() {
        webView = WebViewPool.getPool().obtain(this)
        webView?.setLifecycleOwner(this)
        // -1 is MATCH_PARENT, so the WebView fills the content layout.
        binding.contentLayout.addView(webView, RelativeLayout.LayoutParams(-1, -1))

        val webSettings = webView?.settings
        webSettings?.setMediaPlaybackRequiresUserGesture(false)

        // With flag 0 no bridge or presenter is created, so page actions get no handling and
        // `presenter` stays null.
        if (LoginConfig.getLoginFlag() == 0) {
            webView?.setCustomWebViewClient(CallbackWebViewClient(webViewListener))
            webView?.setCustomWebChromeClient(WebChromeHandler())
        } else {
            initJsBuilder()
            presenter = VipRefundPresenter()
        }

        Logger.info("退款url = $url, getRefundType = ${LoginConfig.getLoginFlag()}", TAG)
        webView?.loadUrl(url)
    }

    /**
     * Wires the WebView, this activity, the shared client listener and the "Alex" plugin into the
     * bridge, and sends every custom page action to `handleJsAction`.
     */
    private fun initJsBuilder() {
        jsBuilder = JSBuilder().apply {
            setWebView(webView)
            setActivity(this@RefundH5Activity)
            setWebViewClient(CallbackWebViewClient(webViewListener))
                .setWebViewChrome(WebChromeHandler())
                .registerChaosPlugIn("Alex", AlexChaosPlugin::class.java)
                .addCustomActionListener { action: String?, param, result: CallbackContext? ->
                    handleJsAction(action, param, result)
                }.buider()
        }

    }

    /**
     * Runs on the bridge's calling thread and hands most actions to the UI thread. Unknown or null
     * actions do nothing. Each call answers the page with an OK result and returns a fixed string,
     * whatever the action was.
     */
    private fun handleJsAction(paramString: String?, paramJSONObject: JSONObject?, paramFunctionObject: CallbackContext?): String {
        var str = "sync result js use promise read"
        if (paramString != null) {
            when(paramString)  {
                ACTION_ON_BACK -> runOnUiThread { handleBackAction() }
                // The copy action needs a param object that holds a "params" object with
                // "orderId".
                ACTION_COPYWRITE -> runOnUiThread { copyOrderId(paramJSONObject!!) }
                ACTION_JS_SUBMIT -> handleSubmitRefund(paramJSONObject)
                ACTION_ON_LOADMORE -> runOnUiThread { loadMoreOrders() }
                INIT_SUCCESS_TASK -> runOnUiThread { loadOrders() }
            }
        }
        paramFunctionObject?.sendPluginResult(
            PluginResult(PluginResult.Status.OK, "callback result")
        )
        return str
    }

    /**
     * Started by the page's init action. It clears the list before fetching the first page, so a
     * page reload does not duplicate orders, and then sends the app name.
     */
    private fun loadOrders() {
        Logger.info("调用获取订单信息接口", TAG)
        orderList.clear()
        presenter?.loadOrderList(::loadOrderListSuccess, ::loadOrderListError)
        sendAppName()
    }

    /**
     * Appends the page and sends the whole list, not only the new page, as a JSON string under
     * "orderList". For example, 10 first-page orders followed by a load-more of 5 sends all 15. An
     * empty page still sends the list and also shows a toast.
     */
    private fun loadOrderListSuccess(result: ReturnPageData<*>) {
        Logger.info("loadOrderListSuccess: 订单获取成功", TAG)
        orderList.addAll(result.dataList)
        val json = Gson().toJson(orderList)
        jsBuilder?.callJsCustomAction(ACTION_TO_JS_ORDER_LIST, JSONObject().put("orderList", json), ::ignoreResult)
        if (result.dataList.isEmpty()) {
            runOnUiThread { Toast.makeText(this, "没有更多记录了", Toast.LENGTH_LONG).show() }
        }
    }

    /**
     * Works like `loadOrderListSuccess`, but takes its empty-page toast text from a resource.
     */
    private fun loadMoreOrderListSuccess(result: ReturnPageData<*>) {
        Logger.info("loadOrderListSuccess: 订单获取成功", TAG)
        orderList.addAll(result.dataList)
        val json = Gson().toJson(orderList)
        jsBuilder?.callJsCustomAction(ACTION_TO_JS_ORDER_LIST, JSONObject().put("orderList", json), ::ignoreResult)
        if (result.dataList.isEmpty()) {
            runOnUiThread {
                Toast.makeText(this, AppInfo.getContext().getString(R.string.no_more_orders), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loadOrderListError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun copyOrderId(params: JSONObject) {
        copyToClipboard(this, params.getJSONObject("params").optString("orderId"))
    }

    private fun loadMoreOrders() {
        Logger.info("加载更多订单", TAG)
        presenter?.loadMoreOrderList(::loadMoreOrderListSuccess, ::loadOrderListError)
    }

    private fun handleBackAction() {
        Logger.info("back", TAG)
        handleBack()
    }

    /**
     * The check runs before posting to the UI thread, so a second submit that comes while one is
     * pending is dropped.
     */
    private fun handleSubmitRefund(params: JSONObject?) {
        if (!submitting) {
            submitting = true
            runOnUiThread { submitRefund(params!!) }
        }
    }

    private fun submitRefund(params: JSONObject) {
        Logger.info("用户点击了申请退款", TAG)
        val jsonObject = params.getJSONObject("params")
        val orderId = jsonObject.optString("orderId")
        val userName = jsonObject.optString("userName")
        val phone =  jsonObject.optString("phone")
        val reason = jsonObject.optInt("reason")
        val productName = jsonObject.optString("productName")
        val suggest = jsonObject.optString("suggest")
        Logger.info("申请退款 param = $params\n当前id = $orderId\n orderlist = ${orderList.size}", TAG)
        // Uses the first order whose id matches. An id that is not in the loaded list goes to the
        // failure branch below.
        val order = orderList.firstOrNull { it.orderId == orderId }
        if (order != null) {
            // Logs the click with the order price as the event flag.
            ClickEvent().setName("退款按钮").setFlag(order.price).toLoggable().logEvent()
            presenter?.requestRefund(order, userName, phone, productName, reason, suggest) { success, error ->
                Logger.debug("onRefundResult: 退款接口返回值 ： $success", TAG)
                runOnUiThread {
                    if (success) {
                        // The VIP status refresh is posted one second later on the main handler,
                        // so it still runs after `finish()`.
                        mainHandler.postDelayed({ VipInfoManager.requestVipStatusInBackground() }, 1000L)
                        Toast.makeText(this, "提交成功！", Toast.LENGTH_LONG).show()
                        submitting = false
                        orderList.clear()
                        finish()
                        // This return only leaves the UI block. The state report to the page below
                        // still runs on success too.
                        return@runOnUiThread
                    }
                    submitting = false
                    Toast.makeText(this, AppInfo.getContext().getString(R.string.refund_failed), Toast.LENGTH_LONG).show()
                }

                // Runs on the presenter's callback thread, outside `runOnUiThread`, and reports
                // success or failure to the page.
                jsBuilder?.callJsCustomAction(ACTION_TO_JS_REFUND_STATE, JSONObject().put("refund", success), ::ignoreResult)
            }
        } else {
            submitting = false
            runOnUiThread { showRefundFailed() }
        }
    }

    private fun showRefundFailed() {
        Toast.makeText(this, AppInfo.getContext().getString(R.string.refund_failed), Toast.LENGTH_LONG).show()
    }

    private val webViewListener: WebErrorListener = object : WebErrorListener {
        // Returning false lets the WebView load every URL itself.
        override fun shouldOverrideUrl(url: String): Boolean {
            return false
        }

        override fun onPageStarted(url: String, webView: WebView) {
            progressBar?.show()
            loadingView?.visibility = View.VISIBLE
        }

        override fun onPageFinished(webView: WebView, url: String) {
            // The loading indicator stays up for one more second after the page finishes.
            progressBar?.postDelayed(::hideLoadingState, 1000L)
        }

        override fun onReceivedError(errorCode: Int, description: String, failingUrl: String) { }

        override fun onProgressChanged(webView: WebView, progress: Int) { }
    }

    private fun hideLoadingState() {
        progressBar?.hide()
        loadingView?.visibility = View.GONE
    }

    private fun ignoreResult(result: String) {
        // The result of the JS call is not used
    }

    /**
     * The action strings must match the page's names. The `action_to_js_*` strings go out to the
     * page, and the rest come in from it.
     */
    companion object {
        private const val TAG = "RefundH5Activity"
        private const val ACTION_ON_BACK = "on_back"
        private const val INIT_SUCCESS_TASK = "init_success_task"
        private const val ACTION_ON_LOADMORE = "on_loadmore"
        private const val ACTION_TO_JS_APP_NAME = "action_to_js_app_name"
        private const val ACTION_TO_JS_ORDER_LIST = "action_to_js_order_list"
        private const val ACTION_COPYWRITE = "copywrite"
        private const val ACTION_JS_SUBMIT = "js_submit"
        private const val ACTION_TO_JS_REFUND_STATE = "action_to_js_refund_state"
    }
}
