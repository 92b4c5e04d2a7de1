package com.chaos.engine.js

import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Takes the page's exec calls sent as prompts ("__jsExec__:" messages, the default value being
 * the callback id); everything else goes to the host's chrome client.
 */
class ChaosWebChromeClient(private val engine: ChaosWebEngine, private val chrome: WebChromeClient?) : WebChromeClient() {

    override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        val answer = engine.handleExecRequest(url, defaultValue, message)
        if (answer != null) {
            result.confirm(answer)
            return true
        }
        return chrome?.onJsPrompt(view, url, message, defaultValue, result) ?: false
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        chrome?.onProgressChanged(view, newProgress)
    }
}
