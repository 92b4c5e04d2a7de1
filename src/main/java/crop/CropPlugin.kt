/*
 * Shows a native image crop view in Flutter and answers the channel calls that drive it. addPlugin
 * creates the method channel, then the view factory that holds it, and registers that factory as a
 * view type. Channel calls reach the view through the factory's latest instance, and crop results
 * go back as a map.
 */
package crop

import app.plugin.PluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CropPlugin : PluginBinding,
    MethodChannel.MethodCallHandler {

    companion object {
        /**
         * Replies with an insertion-ordered map, so a save of /x.jpg at 800 by 600 arrives as
         * {path: /x.jpg, width: 800, height: 600}.
         */
        private fun sendCropResult(
            result: MethodChannel.Result,
            path: String,
            w: Int,
            h: Int
        ) {
            val cropResult: MutableMap<String, Any?> = LinkedHashMap()
            cropResult["path"] = path
            cropResult["width"] = w
            cropResult["height"] = h
            result.success(cropResult)
        }
    }

    private var channel: MethodChannel? = null
    private var cropViewFactory: CropViewFactory? = null

    override fun removePlugin(binding: PluginBinding.PluginContext) {
        channel?.setMethodCallHandler(null)
    }

    override fun addPlugin(flutterPluginBinding: PluginBinding.PluginContext) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.xd.croper")

        channel?.setMethodCallHandler(this)

        cropViewFactory = CropViewFactory(channel!!)


        flutterPluginBinding.platformViewRegistry
            .registerViewFactory("com.xd.croper/AndroidCropView", cropViewFactory!!)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        val method = call.method
        when (method) {
            "cropped" -> {

                cropViewFactory?.cropViewInstance?.cropAndSave { path, w, h ->
                    sendCropResult(result, path, w, h)
                }
            }
            "setWHRatio" -> {
                // If the argument is missing, not a Double, or no view exists yet, the ratio stays
                // as it is.
                call.argument<Double>("WHRatio")?.let {
                    cropViewFactory?.cropViewInstance?.setAspectRatio(it)
                }
            }
        }
    }
}
