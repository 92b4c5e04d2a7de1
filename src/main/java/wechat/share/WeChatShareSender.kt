/*
 * Sends text, image or web page shares to WeChat through the Open SDK. shareWithCallback registers
 * an API instance, checks that the app is installed and picks the scene; buildMessage then reads a
 * type code from the request Bundle and hands it to a helper that fills the media message and the
 * transaction tag.
 */
package wechat.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import app.bitmap.BitmapUtils
import app.bitmap.ShareRequest
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatShareSender private constructor() {
    companion object {
        /**
         * Created on first access; lazy is synchronized by default, so concurrent first calls
         * share one instance.
         */
        val instance: WeChatShareSender by lazy { WeChatShareSender() }
    }

    fun share(context: Context, request: ShareRequest) {
        // The Boolean result is discarded here.
        shareWithCallback(context, request, null)
    }

    fun shareWithCallback(context: Context, request: ShareRequest, callback: (() -> Unit)?): Boolean {
        // A new API object is created and registered on every call; nothing is cached.
        val iwxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true).apply {
            registerApp("YOUR_WECHAT_APP_ID")
        }
        if (!iwxApi.isWXAppInstalled) {
            callback?.invoke()
            // Without a callback the request is still sent
            if (callback != null) return false
        }
        // Request type 1 posts to the timeline; every other value goes to a chat session.
        val scene = if (request.type == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        val req = SendMessageToWX.Req()
        // A null message, from an unknown type code or a failed helper, returns false before
        // anything is sent.
        req.message = buildMessage(req, request.bundle) ?: return false
        req.scene = scene
        iwxApi.sendReq(req)
        return true
    }

    private fun buildMessage(req: SendMessageToWX.Req, bundle: Bundle): WXMediaMessage? {
        val msg = WXMediaMessage()
        val type = bundle.getInt("key_wx_share_type")
        // Helpers return true on success, so the negation makes result true for failure; only the
        // web page helper can fail.
        val result = when (type) {
            2 -> !shareText(req, msg, bundle)
            3 -> !shareImage(req, msg, bundle)
            6 -> !shareWebpage(req, msg, bundle)
            else -> true
        }
        return if(result) null else msg
    }

    private fun shareImage(req: SendMessageToWX.Req, msg: WXMediaMessage, bundle: Bundle): Boolean {
        val bitmap = bundle.getParcelable<Bitmap>("key_wx_bitmap")
        val imgPath = bundle.getString("key_wx_bitmap_path")
        // A bitmap in the bundle takes precedence over a file path and also supplies the
        // thumbnail.
        if (bitmap != null) {
            msg.mediaObject = WXImageObject(bitmap)
            msg.thumbData = BitmapUtils.compressToSize(bitmap, 128)
        } else if (!imgPath.isNullOrEmpty()) {
            msg.mediaObject = WXImageObject().apply {
                imagePath = imgPath
            }
        }
        req.transaction = BitmapUtils.appendTimestamp("img")
        return true
    }

    private fun shareWebpage(req: SendMessageToWX.Req, msg: WXMediaMessage, bundle: Bundle): Boolean {
        // Without a bitmap there is no thumbnail, so the web page share fails and nothing is sent.
        val bitmap = bundle.getParcelable<Bitmap>("key_wx_bitmap") ?: return false
        val webUrl = bundle.getString("key_wx_web_url")
        val title = bundle.getString("key_wx_title")
        val summary = bundle.getString("key_wx_summary")

        val mediaObject = WXWebpageObject()
        mediaObject.webpageUrl = webUrl
        msg.title = title
        msg.description = summary
        msg.thumbData = BitmapUtils.compressToSize(bitmap, 128)
        msg.mediaObject = mediaObject
        req.transaction = BitmapUtils.appendTimestamp("webpage")
        return true
    }

    private fun shareText(req: SendMessageToWX.Req, msg: WXMediaMessage, bundle: Bundle): Boolean {
        val text = bundle.getString("key_wx_text")
        val textObject = WXTextObject().apply { this.text = text }
        msg.mediaObject = textObject
        msg.description = text
        req.transaction = BitmapUtils.appendTimestamp("text")
        return true
    }
}
