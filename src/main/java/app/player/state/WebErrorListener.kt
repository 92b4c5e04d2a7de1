package app.player.state

import android.webkit.WebView

/** What a web page's host hears from its WebViewClient and WebChromeClient. */
interface WebErrorListener {
    fun shouldOverrideUrl(url: String): Boolean

    fun onPageStarted(url: String, webView: WebView)

    fun onPageFinished(webView: WebView, url: String)

    fun onReceivedError(errorCode: Int, description: String, failingUrl: String)

    fun onProgressChanged(webView: WebView, newProgress: Int)
}
