/*
 * Drives a WebView as a ChaosEngine. init takes the WebView and activity from a JSBuilder, enables
 * JavaScript, installs the chrome and view clients, builds a NativeToEngineQueue with
 * NativeBridgeMode, hands it to the PluginManager and exposes a ChaosBridge to the page as
 * _nativeWindow. Page calls arrive either through that interface or as prefixed messages to
 * handleExecRequest, and both end in ChaosBridge.jsExec; native events such as network changes go
 * back through the queue. A map of fragment-free URLs records where chaos.js was already injected.
 * init must run first, since most methods read builder, webView, bridge or nativeQueue.
 */
package com.chaos.engine.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chaos.engine.js.bridge.NativeBridgeMode;
import com.chaos.engine.js.builder.JSBuilder;
import com.chaos.library.ChaosBridge;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.NetworkListener;
import com.chaos.library.NetworkMonitor;
import com.chaos.library.NotifyMessage;
import com.chaos.library.PluginManager;
import com.chaos.library.builder.ChaosBuilder;
import com.chaos.library.engine.ChaosEngine;

import androidx.core.content.PermissionChecker;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * jsEngine 引擎
 */
public class ChaosWebEngine extends ChaosEngine {
    private final String engineTag = "JSEngine";
    private WebView webView;
    private NativeToEngineQueue nativeQueue;
    private ChaosBridge bridge = null;
    /**
     * Maps a fragment-free page URL to true once chaos.js was injected for it; the raw map's
     * values are the Booleans put by markUrlLoaded.
     */
    private HashMap loadedUrls = new HashMap();
    private JSBuilder builder;
    private final String execPrefix = "__jsExec__:";
    private final String execInitPrefix = "__jsExec_init__:";
    /**
     * Holds the last value from generateSessionToken, which is returned to the page in the init
     * reply.
     */
    private int sessionToken;
    /**
     * Millisecond time of the last clear that clearCache scheduled; it is used to throttle clears.
     */
    private long lastClearTime = 0L;
    private NetworkMonitor networkMonitor = new NetworkMonitor();

    public ChaosWebEngine() {
    }

    private void startNetworkMonitor(Context context) {
        // An availableType of zero or more is reported as online and a negative one as offline,
        // with the number sent as text; for example, 1 produces an online message carrying "1".
        this.networkMonitor.init(context, new NetworkListener() {
            @Override
            public void onNetworkChange(int availableType) {
                if (availableType >= 0) {
                    NotifyMessage mm = new NotifyMessage("online", availableType + "");
                    ChaosWebEngine.this.nativeQueue.notifyEngine(mm);
                } else {
                    NotifyMessage mm = new NotifyMessage("offline", availableType + "");
                    ChaosWebEngine.this.nativeQueue.notifyEngine(mm);
                }

            }
        });
    }

    private void bindWebViewClient() {
        ChaosWebViewClient client = new ChaosWebViewClient(this, this.builder.getClient());
        if (this.webView != null) {
            this.webView.setWebViewClient(client);
        }

    }

    private void addBridgeInterface(WebView webView, ChaosBridge bjval) {
        ChaosJsInterface jsfa = new ChaosJsInterface(bjval);
        if (webView != null) {
            // Registered as _nativeWindow; the page can reach only the methods of ChaosJsInterface
            // that carry @JavascriptInterface.
            webView.addJavascriptInterface(jsfa, "_nativeWindow");
        }

    }

    private void bindChromeClient() {
        ChaosWebChromeClient client = new ChaosWebChromeClient(this, this.builder.getChrome());
        if (this.webView != null) {
            this.webView.setWebChromeClient(client);
        }

    }

    private void stopNetworkMonitor() {
        if (null != this.networkMonitor) {
            // Unregisters against the builder's activity; destroy calls this, so init must already
            // have set builder.
            this.networkMonitor.unregister(this.builder.getActivity());
        }

    }

    private void enableJavaScript() {
        try {
            if (this.webView == null) {
                return;
            }

            WebSettings e = this.webView.getSettings();
            e.setJavaScriptEnabled(true);
            // Also lets scripts open windows without a user gesture.
            e.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Exception ex) {
            ;
        }

    }

    public Activity currentActivity() {
        return this.builder.getActivity();
    }

    public void injectChaosScript() {
        if (this.webView != null) {
            // Posted to the UI thread, because WebView methods such as getUrl must run there.
            this.currentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ChaosWebEngine.this.webView != null) {
                        String url = ChaosWebEngine.this.webView.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            // Dropping the fragment makes page.html#a and page.html#b count as the
                            // same page, so changing an in-page anchor doesn't inject again.
                            if (url.contains("#")) {
                                url = url.split("#")[0];
                            }

                            if (!ChaosWebEngine.this.isUrlLoaded(url)) {
                                ChaosWebEngine.this.markUrlLoaded(url);
                                // The URL is marked before the injection, so a failed injection is
                                // not retried for it until clearLoadedUrls runs.
                                WebViewUtils.injectScript(ChaosWebEngine.this.webView, "chaos.js");
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Forgets every injected URL, so the next init call from the page injects chaos.js again.
     */
    public synchronized void clearLoadedUrls() {
        this.loadedUrls.clear();
    }

    @Override
    public void clearCache() {
        if (this.builder != null) {
            if (this.currentActivity() != null) {
                long now = System.currentTimeMillis();
                long diff = now - this.lastClearTime;
                // Clears at most once per 60 seconds, and a negative difference from a clock moved
                // backwards also allows a clear. Example: with the last clear at 10,000 ms, a call
                // at 50,000 gives 40,000 and is skipped, while a call at 75,000 gives 65,000 and
                // runs.
                if (diff < 0L || diff >= 60000L) {
                    this.lastClearTime = now;
                    if (null == this.builder.getActivity()) {
                        return;
                    }

                    this.builder.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewUtils.clearWebViewCache(ChaosWebEngine.this.currentActivity());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void closePage() {
        if (null != this.builder && null != this.builder.getActivity()) {
            this.builder.getActivity().finish();
        }

    }

    @Override
    public void destroy() {
        // Nulling webView after the parent's destroy turns later evaluate, loadUrl and
        // injectChaosScript calls into no-ops.
        super.destroy();
        this.webView = null;
        this.stopNetworkMonitor();
    }

    @Override
    public void init(ChaosBuilder bj, PluginManager bauth) {
        // The cast means init accepts only a JSBuilder; any other ChaosBuilder throws
        // ClassCastException.
        this.builder = (JSBuilder) bj;
        this.webView = this.builder.getWebView();
        this.enableJavaScript();
        this.bindChromeClient();
        this.bindWebViewClient();
        // The queue is created and handed to the PluginManager before the bridge is built and
        // exposed, so it is in place before the page can call in.
        this.nativeQueue = new NativeToEngineQueue(this);
        this.nativeQueue.addBridgeMode(new NativeBridgeMode());
        bauth.setNativeToEngineQueue(this.nativeQueue);
        this.bridge = new ChaosBridge(bauth);
        this.addBridgeInterface(this.webView, this.bridge);
        if (this.builder.getActivity() != null) {
            // 0 is PermissionChecker.PERMISSION_GRANTED; without network-state permission no
            // online or offline messages are sent.
            if (PermissionChecker.checkSelfPermission(this.builder.getActivity(), "android.permission.ACCESS_NETWORK_STATE") == 0) {
                this.startNetworkMonitor(this.builder.getActivity());
            }
        }
    }

    int generateSessionToken() {
        // Draws from 0 to 2147483646, because the bound is exclusive, and every init request
        // overwrites the stored token.
        this.sessionToken = (new SecureRandom()).nextInt(2147483647);
        return this.sessionToken;
    }

    public boolean isUrlLoaded(String url) {
        // An absent URL reads as false; a present one unboxes its stored Boolean.
        return this.loadedUrls.containsKey(url) ? (Boolean) this.loadedUrls.get(url) : false;
    }

    public synchronized void markUrlLoaded(String url) {
        this.loadedUrls.put(url, true);
    }

    /** Runs script in the page on the main thread; callback gets its value. */
    public void evaluate(final String script) {
        evaluate(script, null);
    }

    /**
     * With no WebView the callback still fires with an empty string, so a caller waiting on it
     * still gets a reply.
     */
    public void evaluate(final String script, final kotlin.jvm.functions.Function1<? super String, kotlin.Unit> callback) {
        final WebView view = this.webView;
        if (view == null) {
            if (callback != null) {
                callback.invoke("");
            }
            return;
        }
        // post runs the script on the view's own thread; evaluateJavascript hands the script's
        // result to the callback as JSON-encoded text.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.evaluateJavascript(script, callback == null ? null : new android.webkit.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        callback.invoke(value);
                    }
                });
            }
        });
    }

    /**
     * Does nothing before init has set a WebView or after destroy.
     */
    public void loadUrl(String urlstring) {
        try {
            if (this.webView != null) {
                this.webView.loadUrl(urlstring);
            }

        } catch (NullPointerException ex) {
            ;
        }
    }

    /**
     * A message with the __jsExec__: prefix carries a JSON array of service, action and args; for
     * example, __jsExec__:["Svc","act","{}"] calls jsExec("Svc","act",callbackId,"{}"). The
     * __jsExec_init__: prefix connects the engine and returns a new session token as text. Any
     * other message returns null, which keeps it apart from an exec with no output, reported as an
     * empty string.
     */
    public String handleExecRequest(String url, String callbackId, String debugMsg) {
        String ret = "";
        if (debugMsg != null && debugMsg.length() > 3 && debugMsg.startsWith("__jsExec__:")) {
            try {
                JSONArray e = new JSONArray(debugMsg.substring("__jsExec__:".length()));
                String serviceName = e.getString(0);
                String actionName = e.getString(1);
                String args = e.getString(2);
                ret = this.bridge.jsExec(serviceName, actionName, callbackId, args);
                // A null bridge reply becomes empty, so only an unmatched prefix yields null.
                if (ret == null) {
                    ret = "";
                }

                return ret;
            } catch (JSONException ex) {
                ex.printStackTrace();
                return "";
            }
        } else if (debugMsg != null && debugMsg.startsWith("__jsExec_init__:")) {
            this.connect();
            return "" + this.generateSessionToken();
        } else {
            return null;
        }
    }
}
