/*
 * Routes named requests from a channel plugin to three actions, all run on the UI thread: opening
 * an event channel for a register code, closing it, and passing a log event to LogModule. Channels
 * are built with the messenger saved in addListener, so that call must come first. Channels are
 * stored by register code and handlers by channel; removeListener cancels every handler and
 * empties both maps.
 */
package app.link

import android.util.ArrayMap
import app.channel2.FlutterPlugin
import app.plugin.PluginBinding
import bolts.Task
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import java.util.concurrent.Callable

class LogEventPlugin : FlutterPlugin {


    private var messenger: BinaryMessenger? = null
    private val handlers = ArrayMap<EventChannel, EventChannel.StreamHandler>()
    private val channels = ArrayMap<Any?, EventChannel>()


    private fun registerLogEventCallBack(arguments: Map<*, *>?): String {
        // A missing or non-Int registerCode becomes null, so the channel name ends in "null" and
        // the map key is null; registering a code again replaces its channel but leaves the old
        // handler in handlers.
        val registerCode = arguments?.get("registerCode") as? Int
        val handler = AppContextHolder()
        val channelName =
            "plugins.flutter.io/pandora_core/logevent/registerLogEventCallBack/$registerCode"
        val channel = EventChannel(
            messenger,
            channelName
        ).apply {
            setStreamHandler(handler)
        }
        handlers[channel] = handler
        channels[registerCode] = channel
        return channelName
    }

    private fun unregisterLogEventCallBack(arguments: Map<*, *>?) {
        val registerCode = arguments?.get("registerCode") as? Int
        // For an unknown code, channel is null, nothing is removed from handlers and the null-safe
        // calls do nothing.
        val channel = channels.remove(registerCode)
        handlers.remove(channel)?.onCancel(null)
        channel?.setStreamHandler(null)
    }

    private fun logEvent(arguments: Map<*, *>?) {
        if (arguments != null) {
            val moduleName = arguments["moduleName"] as? String
            // The hard cast throws inside the task if eventName is missing or not a String.
            val eventName = arguments["eventName"] as String
            val parameters = arguments["parameters"] as? Map<String, Any?>
            LogModule.getInstance(moduleName)
                .logEvent(eventName, parameters)
        }
    }

    override fun addListener(binding: PluginBinding.PluginContext) {
        messenger = binding.binaryMessenger
    }

    override fun removeListener(binding: PluginBinding.PluginContext) {
        handlers.forEach {
            it.value.onCancel(null)
            it.key.setStreamHandler(null)
        }
        handlers.clear()
        channels.clear()
    }

    // Dispatches the call on the UI thread
    override fun request(call: String, arguments: Map<*, *>?): Task<Any?> {
        return Task.call(
            Callable<Any?> {
                // Unknown call names give null, while unregister and logEvent give Unit.
                return@Callable when (call) {
                    "registerLogEventCallBack" -> registerLogEventCallBack(arguments)
                    "unRegisterLogEventCallBack" -> {
                        unregisterLogEventCallBack(arguments)
                        Unit
                    }
                    "logEvent" -> {
                        logEvent(arguments)
                        Unit
                    }
                    else -> null

                }
            } as Callable<Any?>,
            Task.UI_THREAD_EXECUTOR
        )
    }
}
