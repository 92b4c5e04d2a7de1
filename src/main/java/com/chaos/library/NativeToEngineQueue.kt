package com.chaos.library

import com.chaos.library.engine.ChaosEngine
import org.json.JSONObject

/** Carries plugin answers and notices from native code to the page, through the bridge mode. */
class NativeToEngineQueue(private val engine: ChaosEngine) {

    private var mode: BridgeMode? = null

    fun getEngine(): ChaosEngine = engine

    fun addBridgeMode(mode: BridgeMode) {
        this.mode = mode
    }

    fun notifyEngine(message: NotifyMessage) {
        mode?.send(engine, message.toScript())
    }

    fun addPluginResult(result: PluginResult, callbackId: String) {
        val script = "window.chaos && window.chaos.callbackFromNative(" + JSONObject.quote(callbackId) + "," +
            (result.status == PluginResult.Status.OK) + "," + JSONObject.quote(result.message ?: "") + ");"
        mode?.send(engine, script)
    }
}
