package com.chaos.engine.js.builder

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.chaos.engine.js.ChaosWebEngine
import com.chaos.library.CallbackContext
import com.chaos.library.ChaosPlugin
import com.chaos.library.PluginManager
import com.chaos.library.builder.ChaosBuilder
import org.json.JSONObject

/** Sets up a WebView page with the Chaos bridge: its clients, plugins and custom actions. */
class JSBuilder : ChaosBuilder() {

    private var engine: ChaosWebEngine? = null

    fun setWebView(view: WebView?): JSBuilder {
        this.view = view
        return this
    }

    fun setActivity(host: Activity?): JSBuilder {
        hostActivity = host
        return this
    }

    fun setWebViewClient(webViewClient: WebViewClient?): JSBuilder {
        viewClient = webViewClient
        return this
    }

    fun setWebViewChrome(chromeClient: WebChromeClient?): JSBuilder {
        this.chromeClient = chromeClient
        return this
    }

    fun registerChaosPlugIn(name: String, plugin: Class<out ChaosPlugin>): JSBuilder {
        plugins[name] = plugin
        return this
    }

    fun addCustomActionListener(listener: (String, JSONObject?, CallbackContext?) -> String): JSBuilder {
        customActionListener = listener
        return this
    }

    /** Binds the bridge to the WebView. */
    fun buider(): JSBuilder {
        val created = ChaosWebEngine()
        created.init(this, PluginManager(this))
        engine = created
        return this
    }

    /** Tells the page about a native action; callback gets the page's answer. */
    fun callJsCustomAction(action: String, params: JSONObject?, callback: ((String) -> Unit)?) {
        val script = "window.chaos && window.chaos.onCustomAction && window.chaos.onCustomAction(" +
            JSONObject.quote(action) + "," + (params ?: JSONObject()) + ");"
        val current = engine
        if (current == null) {
            callback?.invoke("")
            return
        }
        current.evaluate(script, callback)
    }

    fun destroy() {
        engine?.destroy()
        engine = null
        view = null
        hostActivity = null
    }
}
