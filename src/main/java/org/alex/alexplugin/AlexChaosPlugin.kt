package org.alex.alexplugin

import app.analytics.Logger
import app.analytics.OperationEvent
import com.chaos.library.CallbackContext
import com.chaos.library.ChaosPlugin
import com.chaos.library.PluginResult
import org.json.JSONObject

/** Lets the page log analytics: action "log" with a name, an action and a value. */
class AlexChaosPlugin : ChaosPlugin() {

    override fun execute(action: String, args: String?, callbackContext: CallbackContext): Boolean {
        if (action != "log") return false
        val params = try {
            JSONObject(args ?: "{}")
        } catch (e: Exception) {
            JSONObject()
        }
        Logger.log("h5 event: $params", "AlexChaosPlugin")
        OperationEvent()
            .setName(params.optString("name"))
            .setAction(params.optString("action"))
            .setResultCode(params.optString("value"))
            .toLoggable()
            .logEvent()
        callbackContext.sendPluginResult(PluginResult(PluginResult.Status.OK, ""))
        return true
    }
}
