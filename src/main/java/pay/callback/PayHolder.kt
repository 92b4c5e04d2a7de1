/*
 * Starts a WeChat payment. It stores the result callback and payment settings, then registers an
 * API handle. When the WeChat app is installed, it sends a signed payment request built from the
 * server response. A missing app, or any exception while building or sending the request, is
 * reported through the error callback. The result callback lives in a shared field, so it stays
 * reachable after this call returns.
 */
package pay.callback

import android.content.Context
import app.analytics.Logger
import app.data.WechatPayRes
import app.gson.BaseHandler
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.TreeMap

object PayHolder {
    var callback: PayResultCallback? = null

    fun startPay(context: Context, res : WechatPayRes, errorCallBack: PayErrorCallback?, callback: PayResultCallback?) {
        Logger.log("res = ${res}", "WechatPayHelper")
        // Overwrites any earlier callback, so only the latest payment's callback is kept.
        this.callback = callback
        PayConfig.appId = res.wechatId
        PayConfig.apiKey = res.wechatSecret
        val wxApi = WXAPIFactory.createWXAPI(context, res.wechatId, false)
        wxApi.registerApp(res.wechatId)
        try {
            if (wxApi.isWXAppInstalled) {
                val request = createWechatPayReq(res)
                Logger.log("appId = ${request.appId}," +
                        " partnerId = ${request.partnerId}," +
                        "prepayId = ${request.prepayId}," +
                        "sign = ${request.sign}," +
                        "packageValue = ${request.packageValue}," +
                        "timeStamp = ${request.timeStamp}," +
                        "nonceStr = ${request.nonceStr}",
                        "WechatPayHelper")
                wxApi.sendReq(request)
            } else {
                errorCallBack?.appNotInstalled()
            }
        } catch (e: Exception) {
            errorCallBack?.unknownError()
        }
    }

    private fun createWechatPayReq(res : WechatPayRes): PayReq {
        // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000".
        val timeStamp = (System.currentTimeMillis() / 1000).toString()
        val nonceStr = BaseHandler.createNonceStr()
        val prepayId = res.prepayId
        // Sorted parameters used to compute the request signature
        val signParams = TreeMap<String, String>()
        signParams["appid"] = res.wechatId
        signParams["prepayid"] = prepayId
        signParams["partnerid"] = res.partnerId
        signParams["package"] = "Sign=WXPay"
        signParams["timestamp"] = timeStamp
        signParams["noncestr"] = nonceStr
        PayConfig.prepayId = prepayId
        // Each field repeats a value put into signParams, so the signature covers exactly what is
        // sent.
        return PayReq().apply {
            appId = res.wechatId
            this.nonceStr = nonceStr
            packageValue = "Sign=WXPay"
            partnerId = res.partnerId
            this.prepayId = prepayId
            sign = BaseHandler.createSign(signParams)
            this.timeStamp = timeStamp
        }
    }
}
