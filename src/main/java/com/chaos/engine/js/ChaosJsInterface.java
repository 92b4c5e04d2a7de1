/*
 * Exposes native calls to page JavaScript. exec forwards a service, an action, a callback id and
 * an argument string to ChaosBridge and returns its reply. init asks the running ChaosWebEngine to
 * inject its script once per page URL.
 */
package com.chaos.engine.js;

import android.webkit.JavascriptInterface;

import com.chaos.library.ChaosBridge;

import org.json.JSONException;

/**
 * js engine bridge
 *
 */
public class ChaosJsInterface {

    private final ChaosBridge bridge;
    private final String interfaceName = "ChaosExposedJsApi";

    /**
     * JavaScript Interface. Web code can access methods in here
     * (as long as they have the @JavascriptInterface annotation)
     */
    public ChaosJsInterface(ChaosBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Call native package
     *
     */
    @JavascriptInterface
    public String exec(final String serviceName, final String actionName, final String callbackId, final String args) throws JSONException {
        String php = this.bridge.jsExec(serviceName, actionName, callbackId, args);
        return php;
    }

    /**
     * Called from the page; injects chaos.js into the current page if not done yet.
     */
    @JavascriptInterface
    public String init() {
        // Assumes the queue's engine is a ChaosWebEngine; any other engine type throws
        // ClassCastException here.
        ChaosWebEngine deNum = (ChaosWebEngine) this.bridge.getManager().getQueue().getEngine();
        deNum.injectChaosScript();
        return "";
    }
}
