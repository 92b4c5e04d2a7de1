package com.chaos.library

/** Sends a plugin's answer back to the JS call with this callback id. */
open class CallbackContext(val callbackId: String, private val queue: NativeToEngineQueue?) {

    open fun sendPluginResult(result: PluginResult) {
        queue?.addPluginResult(result, callbackId)
    }
}
