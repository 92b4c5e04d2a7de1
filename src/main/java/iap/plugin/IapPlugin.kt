package iap.plugin

import android.os.Build
import app.plugin.HostRegistrant
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.plugin.PluginBinding

/**
 * Answers the "iap" channel. The channel is created and its handler set in addPlugin, while
 * removePlugin clears the handler, so calls are answered only after addPlugin has run.
 */
class IapPlugin : PluginBinding, MethodChannel.MethodCallHandler {

    companion object {
        /** Gives a new plugin to the host's registrant; it attaches when the Flutter engine starts. */
        fun registerPlugin() {
            HostRegistrant.getInstance().registerBinding(IapPlugin())
        }
    }

    private lateinit var channel: MethodChannel

    override fun removePlugin(binding: PluginBinding.PluginContext) {
        // Reads the lateinit channel, so this throws if addPlugin has not run first.
        channel.setMethodCallHandler(null)
    }


    override fun addPlugin(binding: PluginBinding.PluginContext) {
        channel = MethodChannel(binding.binaryMessenger, "iap")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            // Every method name other than "getPlatformVersion" is reported as not implemented.
            result.notImplemented()
        }
    }



}
