package iap.plugin

import android.os.Build
import app.channel.MethodCall
import app.channel.MethodChannel
import app.plugin.PluginBinding

/**
 * Answers the "iap" channel. The channel is created and its handler set in removePlugin, while
 * addPlugin clears the handler, so calls are answered only after removePlugin has run.
 */
class IapPlugin : PluginBinding, MethodChannel.ChannelHandler {

    private lateinit var channel: MethodChannel

    override fun addPlugin(binding: PluginBinding.PluginContext) {
        // Reads the lateinit channel, so this throws if removePlugin has not run first.
        channel.setHandler(null)
    }


    override fun removePlugin(binding: PluginBinding.PluginContext) {
        channel = MethodChannel(binding.binaryMessenger, "iap")
        channel.setHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.ChannelResult) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        } else {
            // Every method name other than "getPlatformVersion" is reported as not implemented.
            result.notImplemented()
        }
    }



}
