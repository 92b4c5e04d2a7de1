package com.chaos.engine.js

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/** Passes page events to the host's client, and injects the bridge script once a page is loaded. */
class ChaosWebViewClient(private val engine: ChaosWebEngine, private val client: WebViewClient?) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        client?.shouldOverrideUrlLoading(view, request) ?: false

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        client?.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        client?.onPageFinished(view, url)
        engine.injectChaosScript()
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        @Suppress("DEPRECATION")
        client?.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        client?.shouldInterceptRequest(view, request)
}
