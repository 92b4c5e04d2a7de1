/*
 * A WebView that follows a host lifecycle, treats a blank page as the end of its back history, and
 * can check after a delay whether its content renders as one uniform colour. setLifecycleOwner
 * makes it an observer, so lifecycle events drive onResume, onPause and release. postBlankMonitor
 * schedules BlankMonitorRunnable, which draws the view on the main thread, scans the pixels on a
 * worker thread and posts back to call the callback set by setBlankMonitorCallback.
 */
package com.brilaria.lazyprofit.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebHistoryItem
import android.webkit.WebViewClient
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.player.state.CallbackWebViewClient
import app.player.state.WebChromeHandler
import app.player.state.WebResourceInterceptor
import browser.WebViewManager
import app.analytics.Logger
import java.util.Arrays
import java.util.concurrent.FutureTask

class LpWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs), LifecycleEventObserver {

    private val tag = "LpWebView"

    /**
     * Created lazily and reused, so removeCallbacks can match the same instance that was posted.
     */
    private val mBlankMonitorRunnable by lazy { BlankMonitorRunnable() }
    private var blankCallback: BlankScreenCallback? = null

    init {
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        WebResourceInterceptor.configureWebView(context, this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            // Pausing happens on ON_STOP; ON_PAUSE falls into the empty branch, so the view keeps
            // running while the host is paused but still visible.
            Lifecycle.Event.ON_STOP -> onPause()
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                release()
            }
            else -> {}
        }
    }

    override fun canGoBack(): Boolean {
        val webBackForwardList = copyBackForwardList()
        // Index of the entry before the current one; with currentIndex 0 this is -1, the check is
        // skipped and the default answer is used.
        val itemIndex = webBackForwardList.currentIndex - 1
        if (itemIndex >= 0) {
            val backItem: WebHistoryItem? = webBackForwardList.getItemAtIndex(itemIndex)
            backItem?.url
            // a blank page behind the current one counts as having no history
            if (backItem?.url == "about:blank") {
                return false
            }
        }
        super.canGoBack()
        return super.canGoBack()
    }

    override fun getUrl(): String? {
        // The original URL of the load comes first; the current URL is returned only when that is
        // null.
        return super.getOriginalUrl() ?: return super.getUrl()
    }

    fun postBlankMonitor() {
        removeCallbacks(mBlankMonitorRunnable)
        // Removing first keeps at most one check pending, so repeated calls restart the 100 ms
        // delay instead of queueing scans.
        postDelayed(mBlankMonitorRunnable, 100)
    }

    fun stopBlankMonitor() {
        removeCallbacks(mBlankMonitorRunnable)
    }

    fun destroyWebView() {
        stopLoading()
        removeAllViews()
        setCustomWebViewClient(null)
        setCustomWebChromeClient(null)
        loadUrl("about:blank")
        clearCache(true)
        clearFormData()
        clearHistory()

        (parent as ViewGroup?)?.removeView(this)
    }

    fun release() {
        // JavaScript stays off after release until onResume switches it back on.
        settings.javaScriptEnabled = false
        stopBlankMonitor()
        WebViewManager.getInstance().unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        settings.javaScriptEnabled = true
        resumeTimers()
    }

    fun setBlankMonitorCallback(callback: BlankScreenCallback) {
        this.blankCallback = callback
    }

    fun setCustomWebChromeClient(client: WebChromeHandler?) {
        super.setWebChromeClient(client)
    }

    fun setCustomWebViewClient(client: CallbackWebViewClient?) {
        // A null client becomes a default WebViewClient rather than being passed through.
        super.setWebViewClient(client ?: WebViewClient())
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    inner class BlankMonitorRunnable : Runnable {
        override fun run() {
            val view = this@LpWebView
            // The scan runs on a new thread so the pixel loop stays off the main thread; that
            // thread then blocks on drawn.get() until the draw is done.
            Thread {
                detectWhiteScreen(view)
            }.start()
        }

        // the screen counts as blank when every second row equals a row filled with the top-left pixel
        private fun detectWhiteScreen(view: LpWebView) {
            // An unmeasured view gives no bitmap to check, so nothing is reported.
            if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
                return
            }

            val beginTime = System.currentTimeMillis()
            val width = view.measuredWidth
            val height = view.measuredHeight
            val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // A view may be drawn only on its own (main) thread; the scan waits for that draw.
            val drawn = FutureTask<Unit> { view.draw(Canvas(b)) }
            Handler(Looper.getMainLooper()).post(drawn)
            drawn.get()
            val firstPixel = b.getPixel(0, 0)
            Logger.d("黑白屏检测任务：[0, 0]位置像素值为 $firstPixel", tag)
            val firstRow = IntArray(width)
            Arrays.fill(firstRow, firstPixel)
            var isWhiteScreen = true
            val rowCache = IntArray(width)
            // Only every second row is checked; with a height of 5, rows 0, 2 and 4 are compared,
            // and the first mismatch ends the scan as not blank.
            for (i in 0 until height step 2) {
                b.getPixels(rowCache, 0, width, 0, i, width, 1)
                if (!Arrays.equals(firstRow, rowCache)) {
                    isWhiteScreen = false
                    break
                }
            }
            val costTime = System.currentTimeMillis() - beginTime
            Logger.d("黑白屏检测任务：耗时为 ${costTime} 毫秒", tag)
            b.recycle()
            Logger.d("黑白屏检测任务，是否有黑白屏 isWhiteScreen = $isWhiteScreen", tag)
            if (!isWhiteScreen) {
                return
            }
            // Posting back to the view makes onBlankScreen run on the main thread rather than on
            // the worker thread.
            view.post { notifyBlankScreen(view) }
        }

        private fun notifyBlankScreen(view: LpWebView) {
            view.blankCallback?.onBlankScreen()
        }
    }

    interface BlankScreenCallback {
        fun onBlankScreen()
    }
}
