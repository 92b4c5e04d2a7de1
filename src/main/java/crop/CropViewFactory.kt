/*
 * Creates a crop platform view on each Flutter request and keeps the last one created, which the
 * plugin's channel calls act on.
 */
package crop

import android.content.Context
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec

class CropViewFactory internal constructor(private val channel: MethodChannel) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private var cropView: CropView? = null
    /**
     * With imagePath "/a.jpg" and WHRatio 0.75, the view loads that file and then sets the ratio
     * to 0.75. A ratio without an imagePath is ignored, and so is a non-Double ratio.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        cropView = CropView(context, channel)
        (args as? Map<*, *>)?.let {
            val imagePath = it["imagePath"]
            val whRatio = it["WHRatio"]
            imagePath?.let {
                cropView?.cropImage(it.toString())
                if (whRatio is Double) cropView?.setAspectRatio(whRatio)
            }
        }
        return cropView!!
    }

    val cropViewInstance: CropView?
        get() = cropView
}
