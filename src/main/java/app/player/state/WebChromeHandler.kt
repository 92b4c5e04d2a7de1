/*
 * Routes WebView page events: ERROR-level console messages become "web_error" analytics events,
 * and other levels go to the plain logger. JavaScript alert and confirm dialogs are answered
 * without showing anything, and load progress is passed on to the optional listener.
 */
package app.player.state

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.analytics.Logger
import app.analytics.OperationEvent

class WebChromeHandler(val callback: WebErrorListener? = null) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // One text holds level, source, line and message, so both branches below log the same
        // detail.
        val message: String =
            "level = ${consoleMessage.messageLevel()}, sourceId = ${consoleMessage.sourceId()}, line = ${consoleMessage.lineNumber()}, message = ${consoleMessage.message()}"
        when (consoleMessage.messageLevel()) {

            ConsoleMessage.MessageLevel.ERROR ->
                OperationEvent()
                    .setAction("web_error")
                    .setName("webview_syntax_error")
                    .setContainer(message)
                    .toLoggable().logEvent()

            else -> Logger.log("onConsoleMessage_log -> $message")

        }


        return super.onConsoleMessage(consoleMessage)
    }


    // 拦截网页弹窗，不显示
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Returning true marks the alert as handled, so the WebView shows no dialog; the result
        // is answered so the page's script goes on.
        result.confirm()
        return true
    }

    /**
     * cancel() makes the page's confirm() return false, and returning true stops the WebView from
     * showing a dialog, so every confirm reads as declined.
     */
    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        result.cancel()
        return true
    }


    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // The listener hears each progress step before the base class; with no listener the call
        // is skipped.
        callback?.onProgressChanged(view, newProgress)
        super.onProgressChanged(view, newProgress)
    }
}
