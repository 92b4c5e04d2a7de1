package com.chaos.library

import com.chaos.library.builder.ChaosBuilder
import org.json.JSONObject

/**
 * The services a page may call: registered plugins by name, then the builder's custom action
 * listener for calls no plugin takes.
 */
class PluginManager(private val builder: ChaosBuilder) {

    private val plugins = HashMap<String, ChaosPlugin>()

    private var queue: NativeToEngineQueue? = null

    fun setNativeToEngineQueue(queue: NativeToEngineQueue) {
        this.queue = queue
    }

    fun getQueue(): NativeToEngineQueue? = queue

    private fun plugin(service: String): ChaosPlugin? {
        plugins[service]?.let { return it }
        val cls = builder.plugins[service] ?: return null
        val created = cls.getDeclaredConstructor().newInstance()
        created.builder = builder
        plugins[service] = created
        return created
    }

    fun exec(service: String, action: String, callbackId: String, args: String?): String? {
        val context = CallbackContext(callbackId, queue)
        val plugin = plugin(service)
        if (plugin != null) {
            plugin.execute(action, args, context)
            return ""
        }
        val listener = builder.customActionListener ?: return null
        val params = try {
            if (args.isNullOrEmpty()) null else JSONObject(args)
        } catch (e: Exception) {
            null
        }
        return listener(action, params, context)
    }
}
