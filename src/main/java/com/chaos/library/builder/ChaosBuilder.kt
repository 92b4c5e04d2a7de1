package com.chaos.library.builder

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.chaos.library.CallbackContext
import com.chaos.library.ChaosPlugin
import org.json.JSONObject

/** The page, its host activity and clients, and the plugins the page may call. */
open class ChaosBuilder {

    protected var hostActivity: Activity? = null

    protected var view: WebView? = null

    protected var viewClient: WebViewClient? = null

    protected var chromeClient: WebChromeClient? = null

    val plugins = HashMap<String, Class<out ChaosPlugin>>()

    /** Answers the page's custom actions no plugin takes: (action, params, callback) -> result. */
    var customActionListener: ((String, JSONObject?, CallbackContext?) -> String)? = null
        protected set

    fun getActivity(): Activity? = hostActivity

    fun getWebView(): WebView? = view

    fun getClient(): WebViewClient? = viewClient

    fun getChrome(): WebChromeClient? = chromeClient
}
