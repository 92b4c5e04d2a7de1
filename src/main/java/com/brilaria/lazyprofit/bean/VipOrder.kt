/*
 * Holds one membership order record and converts it into a JSONObject whose keys match the
 * property names; the type has no parcel support.
 */
package com.brilaria.lazyprofit.bean

import androidx.annotation.Keep

import org.json.JSONException
import org.json.JSONObject

@Keep
data class VipOrder(
    val userId: String,
    val orderId: String,        //订单id
    val orderStatus: Int,       //订单状态
    val payTime: Long,          //支付时间
    val startTime: Long,        //开始时间
    val endTime: Long,          //结束时间
    val goodsName: String,      //商品名称
    val channelId: String,      //支付渠道id
    val price: String,          //价格
    val periodType: Int,        //周期类型
    val times: Int
) {

    /**
     * Each put stores the value under its property name, keeping numbers as numbers and strings as
     * strings. The put methods of org.json declare JSONException, which is passed on to the
     * caller.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("userId", userId)
            put("orderId", orderId)
            put("orderStatus", orderStatus)
            put("payTime", payTime)
            put("startTime", startTime)
            put("endTime", endTime)
            put("goodsName", goodsName)
            put("channelId", channelId)
            put("price", price)
            put("periodType", periodType)
            put("times", times)
        }
    }
}
