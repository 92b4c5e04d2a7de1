/*
 * Shows one URL in a WebView under a top bar titled from the "title" extra; Launcher.launch packs
 * "url" and "title" into the intent. setupWebView configures the settings and shows a loading
 * empty view on each page start. It hides that view 600 ms after a page finishes and routes pop-up
 * windows back into the main WebView. The hardware back button walks WebView history before
 * leaving, while the top-bar back button finishes directly. onDestroy detaches and tears down the
 * WebView before the base class is destroyed.
 */
package com.brilaria.lazyprofit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.gson.SignatureGenerator
import app.ui.binding.WebPageBinding
import app.ui3.BindingActivity
import statusbar.StatusBarHelper
import vip.Colors
import vip.NavIcons
import vip.Strings
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient

class WebActivity : BindingActivity<WebPageBinding>() {

    companion object Launcher {
        /**
         * The title may be null; setupWebView then shows an empty title.
         */
        fun launch(context: Context, url: String, title: String?) {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        "url" to url,
                        "title" to title
                    )
                )
            }
            context.startActivity(intent)
        }
    }

    override fun createBinding(inflater: LayoutInflater): WebPageBinding {
        return WebPageBinding.inflate(inflater)
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun onBindingCreated(binding: WebPageBinding, savedInstanceState: Bundle?) {
        setupWebView(binding, savedInstanceState)
    }

    private fun setupWebView(binding: WebPageBinding, savedInstanceState: Bundle?) {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this)

        binding.topBar.setTitle(intent.extras?.getString("title") ?: "").apply {
            setTextColor(ContextCompat.getColor(this@WebActivity, Colors.text))
            setTextSize(SignatureGenerator.dpToPx(19f))
        }
        binding.topBar.setTitleGravity(Gravity.CENTER_VERTICAL)
        // This button finishes immediately, skipping the history walk that onBackPressed performs.
        binding.topBar.addLeftBackImageButton().apply {
            setImageResource(NavIcons.back)
            setOnClickListener { onBackButtonClick(it) }
        }

        val webView = binding.webView
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.setGeolocationEnabled(false)
        webSettings.setSupportZoom(false)
        webSettings.loadWithOverviewMode = true
        webSettings.setBuiltInZoomControls(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        webSettings.useWideViewPort = true
        // Enabling multiple windows is what makes onCreateWindow below get called for window.open
        // and target=_blank links.
        webSettings.setSupportMultipleWindows(true)
        webSettings.supportMultipleWindows()
        webSettings.allowFileAccess = false
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setAllowContentAccess(true)
        webSettings.textZoom = 100
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setDatabaseEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.mediaPlaybackRequiresUserGesture = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webView.webViewClient = object : QMUIWebViewClient(true, true) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageStarted shows the loading view again for every navigation, so each finish
                // schedules its own hide after 600 ms.
                binding.emptyView.postDelayed({ binding.emptyView.hide() }, 600L)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.emptyView.show(true, getString(Strings.loading), null, null, null)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // The new WebView is never attached to the layout. Its client intercepts the first
            // navigation, loads that URL in the main webView and returns true, so the pop-up page
            // opens in place and the temporary view loads nothing.
            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                val newWebView = WebView(view.context)
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        webView.loadUrl(request.url.toString())
                        return true
                    }
                }
                // Handing the new view through the transport and sending the message completes
                // window creation; returning true tells the engine a window was supplied.
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = newWebView
                resultMsg.sendToTarget()
                return true
            }
        }
        val url = intent.extras?.getString("url")
        // A null or empty URL loads nothing and leaves the page blank.
        if (!url.isNullOrEmpty()) {
            webView.loadUrl(url)
        }
    }

    private fun onBackButtonClick(it: View) {
        this.finish()
    }

    override fun onBackPressed() {
        val webView = binding.webView
        // Steps back through in-page history first, and leaves the activity only when no earlier
        // entry remains.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        val webView = binding.webView
        // The WebView is removed from its parent before being destroyed, as destroy expects a
        // detached view. Loading is stopped, JavaScript is disabled and history and children are
        // cleared first, and all of this happens before super.onDestroy while the binding is still
        // usable.
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }
}
