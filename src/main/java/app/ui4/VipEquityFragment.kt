/*
 * Hosts a subscription page in a pooled web view, with a loading overlay and a retry/close layout
 * that appears when loading fails or the page renders blank. onBindingCreated reads the arguments,
 * obtains the web view, binds the loading views, then initPage creates the presenter and bridges,
 * builds the page URL, wires the blank-screen monitor and the JS builder, and loads the page. The
 * builder's client and chrome both forward to pageListener, which records timing and failures into
 * companion state. That state is read later by the pay bridge's status callback and by the
 * analytics reports. Back presses go first to web history, then to a visible overlay, then to the
 * page's own exit check.
 */
package app.ui4

import app.analytics.Logger
import app.analytics.OperationEvent
import app.ui.binding.HomeCardBinding
import app.pay2.MainThreadPoster
import app.pay2.PayStore
import app.pay2.VipPayHelper
import app.pay2.VipPayJsBridge
import app.gson.reportRequestSubscriptionPage
import app.gson.reportSubscriptionPageStatus
import app.gson.reportSubscriptionTemplate
import app.vip.IapModule
import app.vip.LoadingViewIds
import vip.VipColorRes
import app.player.state.WebChromeHandler
import app.player.state.CallbackWebViewClient
import app.player.state.WebErrorListener
import app.player.state.WebViewPool
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.chaos.engine.js.builder.JSBuilder
import com.chaos.plugin.iap.IAPPlugin
import com.brilaria.lazyprofit.presenter.VelreZoPayPresenter
import com.brilaria.lazyprofit.web.LpWebView
import org.alex.alexplugin.AlexChaosPlugin

class VipEquityFragment : BaseBindingFragment<HomeCardBinding>() {

    /**
     * Set by bindLoadingView: the binding's valueView by default, or the exit view inside an
     * inflated failure layout.
     */
    private var closeButton: View? = null

    /**
     * Invoked by the close, back and exit paths, and handed to the pay bridge as onDismiss and to
     * resumeVipCheck; while null, those actions do nothing here.
     */
    var onBackCallback: (() -> Unit)? = null

    var isLoadFailed = false

    private var retryButton: View? = null

    private var extraParams: HashMap<String, String>? = null

    /**
     * Makes onPageFinished post the blank monitor and hide the overlay once per load; onRetryClick
     * clears it.
     */
    private var isPageRendered = false

    private var chaosBuilder: JSBuilder? = null

    /**
     * A positive value beats the configured default background; zero falls through to the config,
     * then to white.
     */
    var backgroundRes = 0

    private var loadingLayout: View? = null

    /**
     * Companion fields are shared by every instance, so onPause and onDestroy reset isLoading for
     * whichever page comes next.
     */
    companion object {
        private const val TAG = "VipEquityFragment"

        /**
         * Written only by onReceivedError and not cleared on retry, so a later status report can
         * still carry an earlier failing URL.
         */
        var failUrl = ""
            private set

        /**
         * Starts true, goes false on a received error, and is set true again only by progress or
         * finish callbacks that see no recorded error.
         */
        var isH5PageLoaded = true
            private set

        var errorMessage = ""
            private set

        var lastClickTime = 0L

        /**
         * Starts true but every onPageFinished sets it false; reports pass it as isVip.
         */
        var isGoodsLoaded = true
            private set

        /**
         * Turns true when a load first reaches 80 percent, so the load time is reported once;
         * cleared by retry, pause and destroy.
         */
        var isLoading = false
            private set

        var sexType = "sex_default"
            private set

        /** The pay page's style for analytics: the template chosen for this user. */
        fun currentPayStyle(): String = sexType

        /**
         * 隐藏加载动画
         */
        fun hideLoadingTask(fragment: VipEquityFragment) {
            fragment.hideLoading()
        }

        /**
         * 清空会员缓存
         */
        fun refreshUserInfo(activity: FragmentActivity) {
            // Called on the main thread from reportLoadResult after a successful load; it clears
            // the module's preloader.
            IapModule.requireInstance().preloader.clear()
        }

        /**
         * 绑定监听器
         */
        fun bindListeners(fragment: VipEquityFragment) {
            fragment.bindClickListeners()
        }

        /**
         * 重新加载
         */
        fun onRetryClick(fragment: VipEquityFragment, view: View) {
            // Clearing both flags lets the next load report its time and hide the overlay again;
            // the overlay is shown before the failure layout is hidden.
            fragment.isLoadFailed = false
            fragment.isPageRendered = false
            isLoading = false
            fragment.webView.loadUrl(fragment.pageUrl)
            fragment.showLoadingAnimation()
            fragment.loadingLayout?.visibility = View.GONE
        }

        /**
         * 延迟关闭加载动画
         */
        fun delayHideLoading(fragment: VipEquityFragment, l: Long) {
            fragment.postHideLoading(l)
        }

        /**
         * 加载失败，隐藏加载动画
         */
        fun hideLoadingLayout(fragment: VipEquityFragment) {
            fragment.hideLoading()
        }

        /**
         * 点击关闭
         */
        fun onCloseClick(fragment: VipEquityFragment, view: View) {
            // The overlay is hidden before the callback, so a close tapped during loading does not
            // leave it on screen.
            fragment.hideLoading()
            fragment.onBackCallback?.invoke()
        }

        /**
         * 关闭按钮被点击
         */
        fun onCloseButtonClick(fragment: VipEquityFragment, view: View) {
            fragment.onBackCallback?.invoke()
        }

        /**
         * 上报加载结果
         */
        fun reportLoadTime(fragment: VipEquityFragment, l: Long) {
            fragment.reportLoadResult(l)
        }

        /**
         * 返回按钮被点击
         */

        fun onBackButtonClick(fragment: VipEquityFragment, view: View) {
            fragment.onBackCallback?.invoke()
            // In the default layout, container is also the failure layout, so this hides it after
            // leaving.
            fragment.binding?.container?.visibility = View.GONE
        }

        /**
         * Every call updates lastClickTime, so a rapid series keeps returning true. Example: a
         * click at 5000 then one at 5800 gives 800 ≤ 1000, true; one at 7000 gives 1200, false.
         * The first call compares against 0 and is false.
         */
        fun checkDoubleClick(): Boolean {
            val now = System.currentTimeMillis()
            val isDoubleClick = now - lastClickTime <= 1000L
            lastClickTime = now
            return isDoubleClick
        }
    }

    private var presenter: VelreZoPayPresenter? = null

    private var payPresenter: VipPayJsBridge? = null

    private var goodsPresenter: VipPayHelper? = null

    var loadingConfig: LoadingViewIds? = null

    private lateinit var webView: LpWebView

    private var fromSource: String = ""

    var page: String = ""

    private var pageUrl: String = ""

    /**
     * A single listener receives both client and chrome callbacks through the wrappers built in
     * setupChaosBuilder; startTime is set in onPageStarted and measures each load.
     */
    private val pageListener: WebErrorListener = object : WebErrorListener {

        private var startTime = 0L

        private var hasError = false

        override fun shouldOverrideUrl(url: String): Boolean {
            return false
        }

        // Records the failure in companion state, swaps the overlay for the failure layout with
        // live buttons, and reports a failed request timed from onPageStarted.
        override fun onReceivedError(errorCode: Int, description: String, failingUrl: String) {
            failUrl = failingUrl
            errorMessage = "$errorCode$description"
            isH5PageLoaded = false
            hasError = true
            hideLoadingLayout(this@VipEquityFragment)
            bindListeners(this@VipEquityFragment)
            reportRequestSubscriptionPage(
                duration = (System.currentTimeMillis() - startTime),
                status = "false",
                url = failingUrl,
                isVip = isGoodsLoaded,
                failMsg = errorMessage
            )
            reportSubscriptionPageStatus(fromSource, "fail", false, failingUrl, errorMessage)
        }

        override fun onProgressChanged(webView: WebView, progress: Int) {
            Logger.d("$progress", TAG)
            // Example: progress 10, 50, 85, 100 reports once at 85, because isLoading then blocks
            // the later calls.
            if (progress >= 80 && !isLoading) {
                val loadTime = System.currentTimeMillis() - startTime
                isLoading = true
                if (!hasError) {
                    reportLoadTime(this@VipEquityFragment, loadTime)
                    isH5PageLoaded = true
                }
            }
        }

        override fun onPageStarted(url: String, webView: WebView) {
            startTime = System.currentTimeMillis()
        }

        override fun onPageFinished(webView: WebView, url: String) {
            Logger.d("onPageFinished: 结束loading $url\n $pageUrl", TAG)
            val progress = webView.progress
            Logger.d("" + progress, TAG)

            val loadTime = System.currentTimeMillis() - startTime
            Logger.d("订阅页渲染完成花费时间 onPageFinished ===> $loadTime", TAG)

            // Cleared on every finish, whether or not an error occurred.
            isGoodsLoaded = false
            if (!hasError) {
                isH5PageLoaded = true
            }

            // 若 progress 不小于 95，隐藏加载动画
            if (progress >= 95 && !isPageRendered) {
                // Runs at most once per load; hiding is posted with a fixed 300 ms delay.
                isPageRendered = true
                this@VipEquityFragment.webView.postBlankMonitor()
                delayHideLoading(this@VipEquityFragment, loadTime)
            }
        }
    }

    private fun setupBlankMonitor() {
        // Ties the monitor to the view lifecycle rather than to the fragment.
        webView.setLifecycleOwner(viewLifecycleOwner)
        webView.setBackgroundColor(Color.TRANSPARENT)

        // 设置黑白屏回调
        webView.setBlankMonitorCallback(object : LpWebView.BlankScreenCallback {
            override fun onBlankScreen() {
                // bindListeners changes view visibility and listeners, so it goes through
                // MainThreadPoster instead of running on the callback's thread.
                MainThreadPoster.post { reportBlankScreen(this@VipEquityFragment) }
            }

            private fun reportBlankScreen(fragment: VipEquityFragment) {
                fragment.let {
                    bindListeners(it)
                    // A blank page is reported as a failure with the blank flag true and error
                    // code -100.
                    reportSubscriptionPageStatus(
                        fromSource,
                        "fail",
                        true,
                        pageUrl,
                        "errorCode = -100, errorMsg = 订阅页出现了黑白屏"
                    )
                }
            }
        })
    }

    private fun bindLoadingView(viewBinding: HomeCardBinding) {
        // The fragment's own loadingConfig takes precedence over the module config; with neither,
        // views from the binding are reused.
        val viewIds = this.loadingConfig ?: IapModule.requireConfig().loadingViewIds
        if (viewIds == null) {
            loadingLayout = viewBinding.container
            retryButton = viewBinding.titleView
            closeButton = viewBinding.valueView
        } else {
            loadingLayout = this.layoutInflater.inflate(viewIds.loadingFailFullViewLayoutId, null)
            loadingLayout?.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // The inflated layout stays hidden until bindClickListeners shows it after a failure.
            loadingLayout?.visibility = View.GONE

            viewBinding.root.addView(this.loadingLayout)
            retryButton = loadingLayout?.findViewById(viewIds.retryViewId)
            closeButton = loadingLayout?.findViewById(viewIds.exitViewId)
        }

        // Example: backgroundRes 0 with a configured default of 5 uses 5; a null or zero default
        // then gives white.
        val defaultBgRes = IapModule.requireConfig().defaultBackgroundRes
        if (backgroundRes > 0) {
            viewBinding.content.setBackgroundResource(backgroundRes)
        } else if (defaultBgRes != null && defaultBgRes > 0) {
            viewBinding.content.setBackgroundResource(defaultBgRes)
        } else {
            viewBinding.content.setBackgroundColor(Color.WHITE)
        }

        // The footer acts as a close button while the overlay is up.
        viewBinding.footerView.setOnClickListener { onCloseClick(this, it) }
    }

    private fun showLoadingAnimation() {
        // A null binding counts as visible, so nothing is shown once the view is gone.
        if (!isLoadingVisible()) {
            binding?.content?.visibility = View.VISIBLE

            runCatching {
                val textColor = IapModule.requireConfig().loadingTextColorRes
                // A positive configured text color selects the grey animation with that color;
                // otherwise the default text color and the white animation are used. Lookup
                // failures are caught and printed.
                if (textColor != null && textColor > 0) {
                    binding?.captionView?.setTextColor(
                        ContextCompat.getColor(requireContext(), textColor)
                    )
                    binding?.animation?.setAnimation("wait_loading_grey.json")
                } else {
                    binding?.captionView?.setTextColor(ContextCompat.getColor(requireContext(), VipColorRes.DEFAULT_TEXT))
                    binding?.animation?.setAnimation("wait_loading_white.json")
                }
            }.exceptionOrNull()?.let {
                it.printStackTrace()
                it.message
            }
        }
    }

    /**
     * 绑定监听器
     */
    private fun bindClickListeners() {
        //绑定点击事件
        loadingLayout?.visibility = View.VISIBLE
        // Buttons route through the companion helpers; the binding's icon acts as back.
        closeButton?.setOnClickListener {
            onCloseButtonClick(this@VipEquityFragment, it)
        }
        retryButton?.setOnClickListener {
            onRetryClick(this@VipEquityFragment, it)
        }
        binding?.icon?.setOnClickListener {
            onBackButtonClick(
                this@VipEquityFragment, it
            )
        }
    }

    private fun hideLoading() {
        // With no binding, the check passes but the null-safe chain changes nothing.
        if (isLoadingVisible()) {
            binding?.content?.visibility = View.GONE
        }
    }

    private fun isLoadingVisible(): Boolean {
        // Null binding yields true; onBackPressed then hides and exits instead of asking the page.
        return binding?.content?.let { it.visibility == View.VISIBLE } ?: true
    }

    private fun postHideLoading(l: Long) {
        //等待0.3s再隐藏
        MainThreadPoster.postDelayed({
            // Runs after the delay, so it has no effect if the view was destroyed in between.
            hideLoadingTask(this)
        }, 300L)
    }

    private fun reportLoadResult(l: Long) {
        // The preloader is cleared only while the fragment is attached to an activity; the success
        // report and the template report are sent either way.
        activity?.run {
            MainThreadPoster.post {
                refreshUserInfo(this)
            }
        }
        reportRequestSubscriptionPage(
                duration = l,
            status = "true",
            url = pageUrl,
            isVip = isGoodsLoaded,
            failMsg = ""
        )
        reportSubscriptionTemplate(fromSource, sexType)
    }

    private fun setupChaosBuilder() {
        chaosBuilder = JSBuilder()
        // Both the client and the chrome wrap pageListener; two plugins are registered, one under
        // an empty name and one under "Alex", before buider() finishes the builder.
        chaosBuilder!!.setWebView(webView)
            .setActivity(requireActivity())
            .setWebViewClient(CallbackWebViewClient(pageListener))
            .setWebViewChrome(WebChromeHandler(pageListener))
            .registerChaosPlugIn("", IAPPlugin::class.java)
            .registerChaosPlugIn("Alex", AlexChaosPlugin::class.java)
            .buider()
        // The bridge gets a reload hook that reloads pageUrl, and a trailing callback that reports
        // the combined page status.
        payPresenter?.bindJsBuilder(
            jsBuilder = chaosBuilder!!,
            fromSource = fromSource,
            onDismiss = onBackCallback,
            onReLoadH5 = {
                webView.loadUrl(pageUrl)
            }) { isLoadGoodsSuccess ->
            val payResult: String
            // Example: goods loaded but an earlier error left isH5PageLoaded false gives "fail".
            if (isLoadGoodsSuccess && isH5PageLoaded) {
                payResult = "success"
            } else {
                payResult = "fail"
            }
            Logger.d(
                "$payResult, isLoadGoodsSuccess = $isLoadGoodsSuccess, isH5PageLoadSuccess = $isH5PageLoaded, failUrl = $failUrl$errorMessage", TAG
            )
            val failResult = "isLoadGoodsSuccess:$isLoadGoodsSuccess, isH5PageLoadSuccess:$isH5PageLoaded$errorMessage"
            reportSubscriptionPageStatus(fromSource, payResult, false, failUrl, failResult)
        }
    }

    private fun readArguments(viewBinding: HomeCardBinding) {
        // Must run before initPage, since webView is lateinit and is assigned here; a non-map
        // "extra" casts to null.
        fromSource = arguments?.getString("fromSource") ?: ""
        page = arguments?.getString("page") ?: ""
        extraParams = arguments?.getSerializable("extra") as? HashMap<String, String>
        // The pooled view fills the action bar container.
        webView = WebViewPool.getPool().obtain(requireActivity())
        viewBinding.actionBar.addView(
            webView, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        bindLoadingView(viewBinding)
    }

    private fun initPage() {
        // The presenter comes first because buildVipUrl reads its page URL; setupChaosBuilder
        // needs payPresenter and the web view; loading happens last.
        presenter = VelreZoPayPresenter()
        bindPresenter(presenter!!)
        goodsPresenter = VipPayHelper(requireActivity(), presenter)
        payPresenter = VipPayJsBridge(requireActivity(), presenter)
        pageUrl = buildVipUrl()
        setupBlankMonitor()
        setupChaosBuilder()
        webView.loadUrl(pageUrl)
    }

    private fun buildVipUrl(): String {
        // Values are appended without URL encoding. Example: root "base" with fromSource "home"
        // and page "a" gives base?from_source=home&page=a; with neither gives base?, and each
        // extra entry adds "&key=value".
        val urlBuilder = StringBuilder()
        val rootUrl = presenter?.getVIPPageUrl() ?: ""
        urlBuilder.append(rootUrl)
        //fromSource
        if (fromSource.isNotEmpty()) {
            urlBuilder.append(if (urlBuilder.contains("?")) "&" else "?")
            urlBuilder.append("from_source=$fromSource")
        }
        //page
        if (page.isNotEmpty()) {
            if (fromSource.isEmpty()) {
                urlBuilder.append(if (urlBuilder.contains("?")) "&" else "?")
                urlBuilder.append("page=$page")
            } else {
                // A non-empty fromSource has already placed the separator, so "&" follows
                // directly.
                urlBuilder.append("&page=$page")
            }
        } else if (!urlBuilder.contains("?")) {
            // Ensures a "?" exists, so extra parameters starting with "&" follow a query start.
            urlBuilder.append("?")
        }
        extraParams?.forEach {
            urlBuilder.append("&${it.key}=${it.value}")

            if (it.key == "") {
                sexType = if (it.value == "") "" else ""
            }
        }
        val createUrl = urlBuilder.toString()
        Logger.d("createUrl: url = $createUrl", TAG)
        return createUrl
    }

    override fun onBindingCreated(binding: HomeCardBinding, savedInstanceState: Bundle?) {
        // The loading animation starts after the first load has begun.
        readArguments(binding)
        initPage()
        showLoadingAnimation()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeCardBinding {
        return HomeCardBinding.inflate(inflater)
    }

    override fun onBackPressed() {
        // Back is ignored while the pay loading dialog is showing.
        if (payPresenter?.loadingDialog?.isShowing == true) {
            return
        }
        if (webView.canGoBack()) {
            Logger.d("onBackPressed: webView.canGoBack()", TAG)
            webView.goBack()
        } else {
            Logger.w("onBackPressed: webView.can not GoBack()", TAG)
            Logger.w("LoadingLayout 是否正在展示：LoadingLayout = ${isLoadingVisible()}", TAG)

            if (isLoadingVisible()) {
                Logger.w("隐藏 LoadingLayout 返回主页", TAG)
                hideLoading()
                onBackCallback?.invoke()
                return
            }

            @Suppress("LocalVariableName") val EXIT_FLAG = ""
            Logger.w("开始执行订阅页内部返回事件", TAG)
            // The page decides: the callback fires unless the returned value equals EXIT_FLAG.
            webView.evaluateJavascript("javascript:window.chaosWebViewGoBackEnable", object : ValueCallback<String> {
                override fun onReceiveValue(value: String) {
                    Logger.d("EXIT_FLAG = $EXIT_FLAG finish activity: value = $value", TAG)
                    if (EXIT_FLAG != value) {
                        onBackCallback?.invoke()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the JS builder and clears pending pay state held in the pay classes.
        chaosBuilder?.destroy()
        chaosBuilder = null
        PayStore.clearPending()
        VipPayHelper.clearPendingState()
        isLoading = false
        Logger.w("VipEquityFragment ===> onDestroy", TAG)
    }

    override fun onPause() {
        super.onPause()
        // After pausing, the next load that crosses 80 percent reports its time again.
        isLoading = false
    }

    override fun onResume() {
        super.onResume()
        // Passes the current buy scene, or an empty one, with the dismiss callback; the trailing
        // lambda reloads the page.
        goodsPresenter?.resumeVipCheck(
            fromSource,
            payPresenter?.currentBuyScene ?: "",
            onBackCallback
        ) {
            webView.loadUrl(pageUrl)
        }

        OperationEvent().setName("").toLoggable().logEvent()
    }
}
