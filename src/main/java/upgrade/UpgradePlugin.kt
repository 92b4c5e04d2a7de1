/*
 * Sends Flutter calls to upgrade handlers kept in a map, which is built at construction and holds
 * one entry under "Upgrade". onMethodCall picks a handler by the prefix before "#" and passes it
 * the method name and the argument map. The handler's bolts Task is answered through
 * UpgradeCallback on the UI thread. Activity lifecycle events and plugin add and remove are passed
 * on to every handler.
 */
package upgrade

import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import android.util.ArrayMap
import app.plugin.PluginBinding
import bolts.Continuation
import bolts.Task
import api.UpgradeHandler
import api.UpgradeHandlerFactory
import api.UpgradeHandlerImpl
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class UpgradePlugin : PluginBinding,
    MethodChannel.MethodCallHandler,
    ActivityAware {

    companion object {

    }

    class UpgradeCallback(private val result: MethodChannel.Result) : Continuation<Any?, Task<*>> {
        private fun handleResult(task: Task<Any?>, result: MethodChannel.Result) {
            if (task.isFaulted) {
                result.error("pandora_upgrade_error", task.error?.message, null)
            } else {
                // A faulted task becomes an error reply carrying the exception message. A Unit
                // result is sent as null, and any other value is sent as it is.
                result.success(if (task.result == Unit) null else task.result)
            }
        }

        override fun then(task: Task<Any?>): Task<*> {
            // The reply is posted on the UI thread executor, because channel results are expected
            // on the main thread.
            return Task.call({ handleResult(task, result) }, Task.UI_THREAD_EXECUTOR)
        }

    }

    private var channel: MethodChannel? = null
    private var binding: BinaryMessenger? = null

    private fun initChannel(messenger: BinaryMessenger) {
        channel = MethodChannel(messenger, "plugins.flutter.io/pandora_upgrade")
        channel?.setMethodCallHandler(this)
        binding = messenger
    }

    private val upgradeHandler: UpgradeHandlerFactory = UpgradeHandlerImpl()
    private val handlers = ArrayMap<String, UpgradeHandler>().apply {
        put("Upgrade", upgradeHandler.getApi())
    }

    override fun addPlugin(binding: PluginBinding.PluginContext) {
        initChannel(binding.binaryMessenger)
        (handlers.values).forEach { it.unregisterListener(binding) }
    }

    /**
     * Clearing the handler and both fields lets a later addPlugin build a fresh channel.
     */
    override fun removePlugin(binding: PluginBinding.PluginContext) {
        channel?.setMethodCallHandler(null)
        channel = null
        this.binding = null

        (handlers.values).forEach { it.registerListener(binding) }
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        // call.method has the form "<handler prefix>#<method>"
        val parts = call.method.split("#")
        val handler = handlers[parts[0]]
        // "Upgrade#check" selects the Upgrade handler with the method name check. An unknown
        // prefix gives a null handler and so a null task, and the caller gets notImplemented.
        val task: Task<Any?>? = handler?.request(parts[1], call.arguments<Any>() as Map<*, *>?) as Task<Any?>?
        if (task == null) {
            rawResult.notImplemented()
            return
        }
        task.continueWith(UpgradeCallback(rawResult))
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handlers.values.forEach { it.onStart(binding) }

    }

    override fun onDetachedFromActivityForConfigChanges() {
        handlers.values.forEach { it.onPause() }
    }

    override fun onReattachedToActivity(binding: ActivityPluginBinding) {
        handlers.values.forEach { it.onResume() }
    }

    override fun onDetachedFromActivity() {
        handlers.values.forEach { it.onDetach(null) }
    }

}
