/*
 * Sends signed synchronous requests for a refund and for one page of VIP orders, using refundUrl
 * and equityUrl set at construction, where null becomes an empty string. Both methods read appId
 * and userId from IapModule.requireConfig() and sign a key-sorted map that includes a single
 * timestamp, which is also sent in the body. They then pass a body-building lambda and a
 * VipDataParser function to SyncRequestManager.requestSync.
 */
package app.velrezo

import app.data.Refund
import app.gson.SignatureGenerator
import app.net.SyncRequestManager
import app.vip.IapModule
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipOrder
import com.brilaria.lazyprofit.parser.VipDataParser

/**
 * 连续包月数据处理
 * 下单是另一个 Requester
 */
class VipOrderRequester(
        refundUrl: String? = null,
        equityUrl: String? = null

) {



    /**退单接口*/
    var refundUrl = refundUrl ?: ""
    /**权益查询接口*/
    var equityUrl = equityUrl ?: ""


    /**请求退单*/
    fun requestRefund(
        vipOrder: VipOrder,
        userName: String,
        phone: String,
        appName: String,
        refundReason: Int,
        suggest: String
    ): Refund {
        val timeStamp = System.currentTimeMillis()

        //配置参数
        val appId = IapModule.requireConfig().appId
        val userId = IapModule.requireConfig().userId ?: ""

        val params = mapOf(

            "timestamp" to timeStamp.toString(),
            "appId" to appId,
            "userId" to userId,

                ).toSortedMap()

        // The signature covers only timestamp, appId and userId; the order, contact and reason
        // fields in the body are not signed.
        val signature = SignatureGenerator.encodeParams(params)

        // userId appears only in the URL here, appended with no separator; a null id leaves
        // refundUrl alone.
        val requestUrl = refundUrl + userId

        val res = SyncRequestManager.requestSync<Refund>(requestUrl, {
            it.put("timestamp", timeStamp)
            it.put("signature", signature)
            it.put("appId", appId)
            it.put("payChannelId", vipOrder.channelId)
            it.put("orderId", vipOrder.orderId)


            it.put("userName", userName)
            it.put("phone", phone)
            it.put("appName", appName)
            it.put("refundReason", refundReason)
            // Every refund request carries the same fixed refundType of 6.
            it.put("refundType", 6)
            it.put("suggestOrComplaints", suggest)

        }, { jo ->
            VipDataParser.parserRefundResult(jo)
        })

        return res

    }





    /**请求权益页面*/
    suspend fun requestEquityPage(page: Int, pageSize: Int, equityName: String): ReturnPageData<VipOrder> {

        val timeStamp = System.currentTimeMillis()

        //配置参数
        val appId = IapModule.requireConfig().appId
        val userId = IapModule.requireConfig().userId ?: ""

        // page and pageSize are signed as strings but sent as integers, and equityId is empty in
        // both places; equityName is sent but not signed.
        val params = mapOf(
                "equityId" to "",
                "timestamp" to timeStamp.toString(),
                "appId" to appId,
                "userId" to userId,
                "page" to page.toString(),
                "pageSize" to pageSize.toString(),

                ).toSortedMap()

        val signature = SignatureGenerator.encodeParams(params)

        // Unlike the refund call, the URL is used unchanged and userId travels in the body.
        val requestUrl = equityUrl

        val res = SyncRequestManager.requestSync<ReturnPageData<VipOrder>>(requestUrl, {
            it.put("equityId", "")
            it.put("timestamp", timeStamp)
            it.put("signature", signature)
            it.put("appId", appId)
            it.put("userId", userId)
            it.put("page", page)
            it.put("pageSize", pageSize)
            it.put("equityName", equityName)

        }, { jo ->
            VipDataParser.parserOrderResult(jo)
        })


        return res

    }



}
