/*
 * Wraps WebView navigation for an optional WebErrorListener. Page start and finish are forwarded,
 * and exceptions the listener throws are caught. Load errors are filtered so only main-page
 * failures become web_error operation events and listener calls. SSL errors are logged and the
 * load cancelled. Non-IP static requests may be answered by WebResourceInterceptor, and
 * navigations go to the listener first before being loaded in the same WebView.
 */
package app.player.state

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.analytics.OperationEvent
import java.util.regex.Pattern

class CallbackWebViewClient @JvmOverloads constructor(val listener: WebErrorListener? = null) : WebViewClient() {

    val tag = "LpWebViewClient"

    /**
     * A second check follows the legacyError test: only a non-empty failingUrl equal to view.url
     * logs and notifies. A failure matching only originalUrl passes the first test but is silently
     * dropped, and an image failing on a different page URL is dropped at the first test.
     */
    private fun reportError(view: WebView, name: String, errorCode: Int, reason: String?, failingUrl: String?) {
        // Only errors of the page itself are reported; without a failing URL only ERROR_BAD_URL (-12) counts
        val legacyError = (failingUrl == null && errorCode == -12) ||
            (failingUrl != null && (failingUrl == view.url || failingUrl == view.originalUrl))
        val effectiveCode = if (legacyError) errorCode else -1
        if (effectiveCode == -1) return

        val targetUrl = view.originalUrl
        // The comparison is case-sensitive, and a null view.url never matches.
        if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(view.url, false)) {
            OperationEvent()
                .setAction("web_error")
                .setName(name)
                .setUrl(failingUrl)
                .setType("errorCode = $errorCode, $reason")
                .toLoggable()
                .logEvent()
            // The listener gets empty strings in place of a null reason or URL.
            listener?.onReceivedError(errorCode, reason ?: "", failingUrl ?: "")
        }
    }

    private fun isIpAddressUrl(url: String): Boolean {
        val pattern = Pattern.compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b")
        return pattern.matcher(url).find()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // A listener exception is caught and printed here rather than propagating out of the
        // WebView callback.
        try {
            listener?.onPageFinished(view, url)
        } catch (e: Exception) {
            e.printStackTrace()
            e.toString()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        try {
            listener?.onPageStarted(url, view)
        } catch (e: Exception) {
            e.printStackTrace()
            e.toString()
        }
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        reportError(view, "received_error", errorCode, "onReceivedError：$description}", failingUrl)
    }

    /**
     * An HTTP status such as 404 is passed on as the error code. With a null request the URL
     * becomes the string "null", which never equals the page URL, so nothing is reported.
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
        val statusCode = errorResponse.statusCode
        val reasonPhrase = errorResponse.reasonPhrase
        val requestUrl = request?.url.toString()
        reportError(view, "received_http_error", statusCode, reasonPhrase, requestUrl)
    }

    /**
     * Cancelling refuses to proceed past the certificate error. The event carries no URL.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        error?.toString()
        OperationEvent()
            .setAction("web_error")
            .setName("received_ssl_error")
            .setType(error.toString())
            .toLoggable()
            .logEvent()
        handler?.cancel()
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val urlString = request.url.toString()

        // URLs that contain an IP-address pattern skip the interceptor entirely.
        if (isIpAddressUrl(urlString)) {
            return super.shouldInterceptRequest(view, request)
        }

        val interceptor = WebResourceInterceptor
        // Only static resources are offered to the interceptor. A null result from it falls back
        // to default loading.
        val intercepted = if (interceptor.isStaticResource(request)) {
            interceptor.interceptRequest(view.context, request)
        } else {
            null
        }

        return if (intercepted != null) intercepted else super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        request.url.toString()

        // The listener gets first refusal. Otherwise the URL is loaded in this same WebView, and
        // true is still returned.
        if (listener?.shouldOverrideUrl(request.url.toString()) == true) {
            return true
        }

        view.loadUrl(request.url.toString())
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        val code = error.errorCode
        val description = error.description?.toString() ?: "null"
        // As with HTTP errors, a null request yields the string "null" and is filtered out by
        // reportError. A null description is reported as "null".
        val failingUrl = request?.url.toString()
        reportError(view, "received_error.M", code, description, failingUrl)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // A relative string such as "page.html" parses with no scheme and is left to the WebView's
        // default handling.
        if (Uri.parse(url).scheme == null) {
            return false
        }

        if (listener?.shouldOverrideUrl(url) == true) {
            return true
        }

        view.loadUrl(url)
        return true
    }
}
