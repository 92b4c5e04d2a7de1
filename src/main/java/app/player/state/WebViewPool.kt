/*
 * Keeps one shared pool of pre-built LpWebView instances, each wrapped in a MutableContextWrapper
 * so a view built early can later be bound to the context that uses it. On first call, obtain
 * fills the pool. It then takes the first filled slot, or builds a new view when every slot is
 * empty, and rebinds the view's context to the caller. recycle destroys a returned view and puts a
 * fresh one into the first empty slot.
 */
package app.player.state

import android.content.Context
import android.content.MutableContextWrapper
import com.brilaria.lazyprofit.web.LpWebView

class WebViewPool {

    companion object {
        private val instance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            WebViewPool()
        }

        fun getPool(): WebViewPool {
            return instance.value
        }
    }

    /**
     * Zero-length array used only as the monitor in obtain.
     */
    val lock: ByteArray = ByteArray(0)

    /**
     * Processor count capped at 3, e.g. 8 cores give 3 and 2 cores give 2.
     */
    var poolSize: Int = Runtime.getRuntime().availableProcessors().coerceAtMost(3)

    lateinit var sPoolStack: Array<LpWebView?> // 维护一个webView栈

    /**
     * Each pooled view gets its own WebChromeHandler with no listener.
     */
    private fun createView(context: Context): LpWebView {
        return LpWebView(context).apply {
            webChromeClient = WebChromeHandler()
            webViewClient = CallbackWebViewClient()
        }
    }


    private fun fillPool(context: Context) {
        for (i in 0 until poolSize) {
            sPoolStack[i] = createView(MutableContextWrapper(context))
        }
    }

    /**
     * Replaces the array, so views held in the old one are dropped from the pool.
     */
    fun initPool(context: Context, poolSize: Int = this.poolSize) {
        this.poolSize = poolSize
        sPoolStack = arrayOfNulls(poolSize)
        fillPool(context)
    }

    fun recycle(webView: LpWebView) {
        webView.destroyWebView()
        // The cast needs a view whose context is a MutableContextWrapper, as createView gives;
        // switching to the application context stops the wrapper from keeping the caller's
        // context.
        val mContext: MutableContextWrapper = webView.context as MutableContextWrapper
        mContext.setBaseContext(webView.context.applicationContext)
        // The fresh view reuses the same wrapper; if no slot is empty, nothing is added.
        for (i in 0 until poolSize) {
            if (sPoolStack[i] == null) {
                sPoolStack[i] = createView(mContext)
                break
            }
        }
    }

    fun obtain(context: Context): LpWebView {
        // The first obtain builds the pool with the default size, using the caller's context.
        if (!::sPoolStack.isInitialized) {
            initPool(context)
        }
        synchronized(lock) {

            var result: LpWebView? = null
            for (index in 0 until poolSize) {
                if (sPoolStack[index] != null) {
                    result = sPoolStack[index]
                    sPoolStack[index] = null
                    break
                }
            }
            if (null == result) {
                result = createView(MutableContextWrapper(context))
            }
            // Binds the view to the caller's context, whether it came from the pool or was just
            // built.
            if (result!!.context is MutableContextWrapper) {
                (result.context as MutableContextWrapper).setBaseContext(context)
            }
            return result
        }

    }
}
