package browser

import android.webkit.WebView
import java.util.Collections
import java.util.WeakHashMap

/** The live WebViews of the process; a released view unregisters itself. */
class WebViewManager {
    private val views: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap())

    fun register(view: WebView) {
        views.add(view)
    }

    fun unregister(view: WebView) {
        views.remove(view)
    }

    companion object {
        private val instance = WebViewManager()

        @JvmStatic
        fun getInstance(): WebViewManager = instance
    }
}
