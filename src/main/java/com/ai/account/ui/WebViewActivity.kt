/*
 * Shows one web page whose address arrives in the load_url extra, in a WebView that keeps link
 * navigation inside itself and copies the page title to the action bar. onCreate reads the extra,
 * configures the view and loads the page. The back key steps through WebView history before
 * closing, and onDestroy blanks, clears and destroys the view before calling super.
 */
package com.ai.account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import app.ui2.LayoutIds
import app.ui2.ViewIds

class WebViewActivity : AppCompatActivity() {

    private var webView: WebView? = null
    private var initialUrl: String? = null

    private fun bindCloseButton() {
        findViewById<ImageButton>(ViewIds.closeButton)!!.setOnClickListener { _ -> finish() }
    }

    /**
     * Does nothing when the layout has no webView.
     */
    private fun loadPage(url: String) {
        if (webView != null) {
            webView!!.loadUrl(url)
        }
    }

    private fun initWebView() {
        webView = findViewById(ViewIds.webView)
        var settings: WebSettings? = null
        if (webView != null) {
            settings = webView!!.settings
        }
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        // Loads every page from the network and ignores the cache.
        settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.webViewClient = UrlLoadingWebViewClient()
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                val bar = supportActionBar
                bar?.setTitle(title)
            }
        }
    }

    /**
     * Loading the URL in the same view and returning true keeps every followed link inside this
     * WebView instead of passing it to another app.
     */
    class UrlLoadingWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityWebView)
        initialUrl = getIntent().getStringExtra("load_url")
        initWebView()
        bindCloseButton()
        // Without the extra, the page stays blank.
        if (initialUrl != null) {
            loadPage(initialUrl!!)
        }
    }

    override fun onDestroy() {
        if (webView != null) {
            // Loading an empty document first stops the current page before the history is cleared
            // and the view destroyed.
            webView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        }
        webView?.clearHistory()
        webView?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Steps back through page history while there is any; once none is left, the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView!!.canGoBack()) {
            if (webView != null) {
                webView!!.goBack()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object WebViewLauncher {
        val launcher: WebViewLauncher
            get() = this

        /**
         * A null url reaches onCreate as a missing extra, so no page loads. context must not be
         * null.
         */
        fun startActivity(context: Context?, url: String?) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("load_url", url)
            // A non-Activity context (a push click passes the application) has no task to join.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(intent)
        }
    }
}
