/*
 * Fetches the VIP goods list on a background task, stores the raw rules and then the parsed groups
 * in VelreZoPayRepo, and can warm pooled WebViews with the VIP page so the buy screen opens
 * faster. It also keeps a name-to-function map of native handlers for an H5 page, exposed through
 * getHandlers. The release call empties the goods cache and drops that map. Preloading sets
 * WebResourceInterceptor's local path and resource id first, then loads each URL in its own pooled
 * WebView with a logging-only listener.
 */
package app.vip

import app.analytics.events.VelreZoPayRepo
import app.gson.GsonProvider
import app.net.DataException
import app.player.state.CallbackWebViewClient
import app.player.state.WebChromeHandler
import app.player.state.WebErrorListener
import app.player.state.WebResourceInterceptor
import app.player.state.WebViewPool
import app.velrezo.VelreZoPayRequester
import android.content.Context
import android.webkit.WebView
import bolts.Task
import com.google.gson.reflect.TypeToken
import com.brilaria.lazyprofit.web.LpWebView
import lJJiijL1i.jjlII_2
import vipsdk.PreloadConfig
import java.util.concurrent.ConcurrentHashMap

/**
 * 会员 H5 预加载门面。
 */
class GoodsPreloader {


    /**
     * Read from UrlConfig on every access and logged. It is the single default URL that preload
     * loads.
     */
    val vipUrl: String?
        get() {
            app.analytics.Logger.log("getVipUrlForPreCache = " + vip.config.UrlConfig.vipH5Host, "IfNeedInvoker")
            return vip.config.UrlConfig.vipH5Host
        }

    /**
     * Null until the first registration and again after release. The setter is private, so only
     * registerExpandFun and release change it.
     */
    var expandFunctions: ConcurrentHashMap<String, jjlII_2>? = null
        private set

    /**
     * 注册供 H5 调用的原生扩展方法。
     *
     * @param funNameBeInvokedByH5 方法名字
     */
    fun registerExpandFun(funNameBeInvokedByH5: String, block: jjlII_2) {
        app.analytics.Logger.log("注册了扩展方法：registerExpandFunForH5Invoke", "IfNeedInvoker")
        if (expandFunctions == null) expandFunctions = ConcurrentHashMap()
        // put replaces any earlier block, so a name registered twice keeps only the latest block.
        expandFunctions?.put(funNameBeInvokedByH5, block)
    }

    /**
     * 提前请求商品列表
     */
    fun preLoadGoodsList(callback: ((List<com.brilaria.lazyprofit.bean.VipGoodsGroup?>?) -> Unit)? = null) {
        app.analytics.Logger.log("preLoadGoodlist: 开始预请求商品列表", "IfNeedInvoker")
        // The work runs on a Bolts background thread, so the callback is also invoked off the
        // calling thread.
        Task.callInBackground {
            try {
                val array = VelreZoPayRequester(goodsUrl = vip.config.UrlConfig.goodsUrl).fetchGoodsJson()
                app.analytics.Logger.debug("preloadGoods: 预缓存商品列表 = $array")
                if (array != null) {
                    // The raw array is stored before parsing, so the rules are already set even if
                    // Gson then throws.
                    VelreZoPayRepo.setRules(array)
                    val jsonStr = array.toString()
                    // The anonymous TypeToken subclass keeps the generic List element type at
                    // runtime, which Gson needs to build VipGoodsGroup items.
                    val listType = object : TypeToken<List<com.brilaria.lazyprofit.bean.VipGoodsGroup?>?>() {}.type
                    val vipGoodsGroups = GsonProvider.getGson(true).fromJson<List<com.brilaria.lazyprofit.bean.VipGoodsGroup?>?>(jsonStr, listType)
                    app.analytics.Logger.debug("preloadGoods: 解析后的商品列表数据 vipGoodsGroups = $vipGoodsGroups")
                    // The callback runs before setEntries, so the parsed groups reach the repo
                    // only after the callback returns.
                    callback?.invoke(vipGoodsGroups)
                    VelreZoPayRepo.setEntries(vipGoodsGroups)
                } else {
                    // When the fetch yields null, neither the repo nor the callback is touched, so
                    // a caller waiting on the callback gets no call at all.
                    null
                }
            } catch (e: DataException) {
                e.printStackTrace()
                // On any failure the callback gets null. Rules already stored before a parse error
                // stay in the repo.
                callback?.invoke(null)
                e.errorCode
                e.errorMessage
            } catch (e: Exception) {
                e.printStackTrace()
                callback?.invoke(null)
                e.message
            }
        }
    }

    /** Drops the cached goods, so the next load asks the server again. */
    fun clear() {
        VelreZoPayRepo.clearCache()
    }

    /** Lets go of the cached goods and the page's registered functions when the buy screen closes. */
    fun release() {
        clear()
        expandFunctions = null
    }

    /**
     * Same as preLoadGoodsList with no callback.
     */
    fun preloadGoods() {
        preLoadGoodsList()
    }

    /** The native functions registered for the H5 page, by name. */
    fun getHandlers(): Map<String, jjlII_2> = expandFunctions ?: emptyMap()

    fun getPreloadConfig(): PreloadConfig? {
        return null
    }

    /**
     * By default only vipUrl is loaded. A null entry is later loaded as an empty string.
     */
    fun preload(
        context: Context,
        urls: List<String?> = listOf(vipUrl),
        videoPath: String = "",
        priority: Int = -1
    ) {
        preloadWithConfig(context, urls, videoPath, priority)
    }

    /**
     * 创建预加载页面的 Web 回调监听。
     */
    private fun createWebViewListener(): PreloadWebViewListener {
        return PreloadWebViewListener()
    }

    private fun preloadWithConfig(
        context: Context,
        urls: List<String?>,
        videoPath: String,
        priority: Int
    ) {
        // These settings are applied once per call, before any URL in the list starts loading.
        WebResourceInterceptor.setLocalPath(videoPath)
        WebResourceInterceptor.setResourceId(priority)
        preloadUrls(context, urls)
    }

    private fun preloadUrls(context: Context, urls: List<String?>) {
        try {

            // The try wraps the whole loop, so an exception on one URL skips every URL after it.
            for (url in urls) {
                preloadWebPage(context, url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun preloadWebPage(context: Context, url: String?) {
        // Each URL takes its own WebView from the pool. The web and chrome clients get separate
        // listener instances, so they never share pageStartTime.
        val v: LpWebView = WebViewPool.getPool().obtain(context)
        v.setCustomWebViewClient(CallbackWebViewClient(createWebViewListener()))
        v.setCustomWebChromeClient(WebChromeHandler(createWebViewListener()))
        v.loadUrl(url ?: "")
    }


    /**
     * Only logs load timing and progress. Errors are ignored, and shouldOverrideUrl returning
     * false leaves every navigation to the WebView.
     */
    class PreloadWebViewListener : WebErrorListener {
        override fun onReceivedError(
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {

        }

        override fun shouldOverrideUrl(url: String): Boolean {
            return false
        }


        /**
         * Set when the listener is built and reset in onPageStarted. For example, a start at 1000
         * ms and a finish at 1450 ms log a preload_time of 450.
         */
        var pageStartTime: Long = System.currentTimeMillis()
        override fun onPageStarted(url: String, webView: WebView) {
            pageStartTime = System.currentTimeMillis()  //获取开始加载时间
            val preload_url = url // 配置的预加载url
            app.analytics.Logger.log("preLoadWeb pageStarted preload_url：$preload_url", "IfNeedInvoker")
        }

        override fun onPageFinished(webView: WebView, url: String) {
            val preload_time = System.currentTimeMillis() - pageStartTime  //加载完成的时候
            val preload_url = url  //配置的预加载url
            app.analytics.Logger.log("preLoadWeb pageFinished preload_url：$preload_url", "IfNeedInvoker")
            app.analytics.Logger.log("preLoadWeb pageFinished preload_time：$preload_time", "IfNeedInvoker")
        }

        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            app.analytics.Logger.log("preLoadWeb onProgressChanged newProgress：$newProgress", "IfNeedInvoker")
            // Only the final progress event logs elapsed time. For example, a start time of 1000
            // and 100 % at 1800 log 800.
            if (newProgress == 100) {
                val preload_time = System.currentTimeMillis() - pageStartTime  //总加载进度100，加载结束时间
                app.analytics.Logger.log("preLoadWeb onProgressChanged preload_time：$preload_time", "IfNeedInvoker")
            }
        }
    }

    companion object
}
