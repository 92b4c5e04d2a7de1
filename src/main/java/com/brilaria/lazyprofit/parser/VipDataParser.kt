/*
 * Converts loosely typed server payloads, passed in as Any? or as a JSON string, into the app's
 * VIP beans: goods groups, orders, equities, payment and refund results, and usage counts. Each
 * public parser checks the runtime type of its input and returns null or an empty result when the
 * type does not match. Fields are read with org.json opt getters, so a missing key becomes "", 0,
 * 0L or false instead of throwing. Four parsers rebuild a sorted map of some fields and pass it,
 * with the IapModule key and the payload's signature, to SignatureBuilder.verify, and they drop
 * the data when that check fails. Private helpers nest: group, then list, then single item.
 */
package com.brilaria.lazyprofit.parser

import app.analytics.Logger
import app.analytics.events.VelreZoPayRepo
import app.data.Equity
import app.data.EquityTimes
import app.data.Refund
import app.data.ReduceTimes
import app.data.RightsAndInterestsResult
import app.data.TryCyclePayDate
import app.gson.SignatureBuilder
import app.vip.IapModule
import com.brilaria.lazyprofit.bean.BarrageAndComment
import com.brilaria.lazyprofit.bean.GoodsExtra
import com.brilaria.lazyprofit.bean.ReturnPageData
import com.brilaria.lazyprofit.bean.VipGoods
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import com.brilaria.lazyprofit.bean.VipOrder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

object VipDataParser {

    /**
     * Passed to Logger.info in parserPayResult.
     */
    const val TAG = "VipDataParser"
    @JvmField
    val equityNameStrategy = EquityNameStrategy()

    /**
     * Builds one VipGoods. Flags and images become empty lists when absent, and extra stays null
     * when the key is missing or is not an object, so VipGoods must accept a null extra.
     */
    private fun parserGoods(jsonObject: JSONObject): VipGoods {
        val flags = parserStringList(jsonObject.optJSONArray("flags"))
        val images = parserStringList(jsonObject.optJSONArray("images"))
        val goodsExtra = jsonObject.optJSONObject("extra")?.let { parserGoodsExtra(it) }
        val equityId = jsonObject.optString("equityId")
        val goodsId = jsonObject.optString("goodsId")
        val goodsName = jsonObject.optString("goodsName")
        // Numeric fields default to 0 when missing or not numeric, so a goods entry without
        // isTrial reads as 0.
        val trialPayType = jsonObject.optInt("trialPayType")
        val isTrial = jsonObject.optInt("isTrial")
        val days = jsonObject.optInt("days")
        val price = jsonObject.optString("price")
        val oriPrice = jsonObject.optString("oriPrice")
        val disPrice = jsonObject.optString("disPrice")
        val sortNumber = jsonObject.optInt("sortNumber")
        val equityDurationType = jsonObject.optInt("equityDurationType")
        // Arguments are positional and must match the VipGoods constructor order. For example,
        // sortNumber is read late but is passed before price.
        return VipGoods(
            equityId, goodsId, goodsName, trialPayType, isTrial, sortNumber, price, oriPrice,
            disPrice, days, equityDurationType, flags, images, goodsExtra
        )
    }

    /**
     * Reads display strings for a goods card. Every field defaults to "" except isHidden and
     * payMode, which default to "0", so a missing flag reads as not hidden and as pay mode 0.
     */
    private fun parserGoodsExtra(jsonObject: JSONObject): GoodsExtra {
        val position = jsonObject.optString("position")
        val tag = jsonObject.optString("tag")
        val bottom = jsonObject.optString("bottom")
        val unitPrice = jsonObject.optString("unitPrice")
        val newUnitPrice = jsonObject.optString("newUnitPrice")
        val underline = jsonObject.optString("underline")
        val leftPrice = jsonObject.optString("leftPrice")
        val suffix = jsonObject.optString("unitSuffix")
        val hide = jsonObject.optString("isHidden", "0")
        val payMode = jsonObject.optString("payMode", "0")
        val bindGoodsId = jsonObject.optString("bindGoodsId")
        val everyPrice = jsonObject.optString("everyPrice")
        val discountTag = jsonObject.optString("discountTag")
        // rightPrice is read inline here and is passed between leftPrice and suffix. The
        // positional order must match the GoodsExtra constructor.
        return GoodsExtra(
            position, tag, bottom, unitPrice, newUnitPrice, underline,
            leftPrice, jsonObject.optString("rightPrice"), suffix, hide, payMode, bindGoodsId,
            everyPrice, discountTag
        )
    }

    /**
     * A group holds its equity identity plus the goods under "goods". A missing goods array gives
     * an empty goods list, not null.
     */
    private fun parserGoodsGroup(jsonObject: JSONObject): VipGoodsGroup {
        val equityId = jsonObject.optString("equityId")
        val equityName = jsonObject.optString("equityName")
        val equityVersion = jsonObject.optInt("equityVersion")
        val jsonArray = jsonObject.optJSONArray("goods")
        val goodsList = parserGoodsList(jsonArray)
        return VipGoodsGroup(equityId, equityName, equityVersion, goodsList)
    }

    /**
     * Entries that are not JSON objects are skipped, so the result can be shorter than the array.
     * For example, [{...}, 5, {...}] gives two goods.
     */
    private fun parserGoodsList(jsonArray: JSONArray?): List<VipGoods> {
        if (jsonArray == null) {
            return emptyList()
        }
        val goodsList: MutableList<VipGoods> = ArrayList()
        val size = jsonArray.length()
        for (index in 0 until size) {
            val jsonObject = jsonArray.optJSONObject(index) ?: continue
            val goodsBean: VipGoods = parserGoods(jsonObject)
            goodsList.add(goodsBean)
        }
        return goodsList
    }

    /**
     * Times are read as longs so that epoch millisecond values fit. Missing ones become 0L.
     */
    private fun parserOrder(jsonObject: JSONObject): VipOrder {
        val userId = jsonObject.optString("userId")
        val orderId = jsonObject.optString("orderId")
        val orderStatus = jsonObject.optInt("orderStatus")
        val payTime = jsonObject.optLong("payTime")
        val startTime = jsonObject.optLong("startTime")
        val endTime = jsonObject.optLong("endTime")
        val goodsName = jsonObject.optString("goodsName")
        val price = jsonObject.optString("price")
        val periodType = jsonObject.optInt("periodType")
        val channelId = jsonObject.optString("channelId")
        val times = jsonObject.optInt("times")
        // channelId is passed before price although it is read after it. Keep this order in line
        // with the VipOrder constructor.
        return VipOrder(
            userId, orderId, orderStatus, payTime, startTime, endTime,
            goodsName, channelId, price, periodType, times
        )
    }

    /**
     * Applies the same rule as parserGoodsList to orders: entries that are not objects are
     * skipped.
     */
    private fun parserOrderList(jsonArray: JSONArray?): List<VipOrder> {
        if (jsonArray == null) {
            return emptyList()
        }
        val orderList: MutableList<VipOrder> = ArrayList()
        val size = jsonArray.length()
        for (index in 0 until size) {
            val jsonObject = jsonArray.optJSONObject(index) ?: continue
            val bean = parserOrder(jsonObject)
            orderList.add(bean)
        }
        return orderList
    }

    /**
     * Always returns a new mutable list, which is empty for a null array. Each element goes
     * through optString, so numbers in the array come back as strings.
     */
    private fun parserStringList(jsonArray: JSONArray?): List<String> {
        val goodsList: MutableList<String> = ArrayList()
        if (jsonArray != null) {
            val size = jsonArray.length()
            for (index in 0 until size) {
                val value = jsonArray.optString(index) ?: continue
                goodsList.add(value)
            }
        }
        return goodsList
    }

    /**
     * Maps one entry of the "equities" array. The startTime argument is filled from the "endTime"
     * key.
     */
    private fun parserTempEquity(jsonObject: JSONObject): Equity {
        val appId = jsonObject.optString("appId")
        val userId = jsonObject.optString("userId")
        val equityId = jsonObject.optString("equityId")
        val equityName = jsonObject.optString("equityName")
        val startTime = jsonObject.optLong("endTime")
        val equityIds = jsonObject.optString("equityIds")
        val times = jsonObject.optInt("times")
        val timesEquityIds = jsonObject.optString("timesEquityIds")
        return Equity(
            appId, userId, equityId, equityName, startTime, equityIds, times, timesEquityIds
        )
    }

    /**
     * This parser takes raw text instead of a parsed object, so the JSONObject constructor throws
     * JSONException on malformed input and the caller must handle it.
     */
    @Throws(JSONException::class)
    fun parseBarrageAndComment(key: String, jsonString: String): List<BarrageAndComment> {
        val jsonObjectData = JSONObject(jsonString)
        val tempeList: MutableList<BarrageAndComment> = ArrayList()
        // The key selects which array of the object to read. A missing key, or one that does not
        // hold an array, gives an empty list.
        val dataArray = jsonObjectData.optJSONArray(key)
        if (dataArray == null) {
            return emptyList()
        }
        val count = dataArray.length()
        for (index in 0 until count) {
            val item = dataArray.optJSONObject(index)
            val avatar = item.optString("avatar")
            val userName = item.optString("name")
            val commentContent = item.optString("content")
            tempeList.add(BarrageAndComment(avatar, userName, commentContent))
        }
        return tempeList
    }

    /**
     * Returns an empty list for any input that is not a JSONObject and for a missing "equities"
     * array. Entries that are not objects are skipped.
     */
    fun parserAllEquities(data: Any?): List<Equity> {
        val equityList: MutableList<Equity> = ArrayList()
        if (data is JSONObject) {
            val jsonArray = (data as JSONObject).optJSONArray("equities")
            if (jsonArray != null) {
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonEquity = jsonArray.optJSONObject(i) ?: continue
                    val equityBean: Equity = parserTempEquity(jsonEquity)
                    equityList.add(equityBean)
                }
            }
        }
        return equityList
    }

    /**
     * Copies the deduction window, sign status, timestamp and signature as read. No signature
     * check runs in this method, unlike parserEquityTimes.
     */
    fun parserCyclePayResult(data: Any?): TryCyclePayDate? {
        if (data is JSONObject) {
            val jsonObject = data as JSONObject
            val deductTime = jsonObject.optLong("deductTime")
            val startDeductTime = jsonObject.optLong("startDeductTime")
            val endDeductTime = jsonObject.optLong("endDeductTime")
            val signStatus = jsonObject.optInt("signStatus")
            val timestamp = jsonObject.optLong("timestamp")
            val signature = jsonObject.optString("signature")
            return TryCyclePayDate(
                deductTime, startDeductTime, endDeductTime, signStatus, timestamp, signature
            )
        }
        return null
    }

    /**
     * Returns null both for input that is not an object and for a failed signature check, so
     * callers cannot tell the two cases apart from the result.
     */
    fun parserEquityTimes(data: Any?): EquityTimes? {
        Objects.toString(data)
        if (data is JSONObject) {
            val jsonObject = data as JSONObject
            val timestamp = jsonObject.optLong("timestamp")
            val signature = jsonObject.optString("signature")
            val has = jsonObject.optInt("has")
            val times = jsonObject.optInt("times")
            // sortedMapOf orders keys alphabetically, so the order is has, times, timestamp
            // ("times" is a prefix of "timestamp" and sorts first). For example, has=1, times=3,
            // timestamp=1700 enter as "1", "3", "1700". A missing field enters as "0" and still
            // takes part in the check.
            val paramPairs = sortedMapOf(
                Pair("timestamp", "$timestamp"),
                Pair("has", "$has"), Pair("times", "$times")
            )
            // verify receives the ordered params, the key held by IapModule and the payload's
            // signature. Only a true result lets the EquityTimes through.
            if (!SignatureBuilder.verify(
                    paramPairs, IapModule.getInstance().getKey(),
                    signature
                )
            ) {
                return null
            }
            return EquityTimes(has, times, timestamp, signature)
        }
        return null
    }

    /**
     * Keeps only goods groups whose equityName is contained in the value cached by VelreZoPayRepo.
     * Input that is not a JSONArray gives an empty list.
     */
    fun parserGoodData(data: Any?): List<VipGoodsGroup> {
        val equityName = VelreZoPayRepo.getEquityName()
        Logger.debug("缓存的权益名称: parserGoodData-------equityNames = $equityName")
        val tempList: MutableList<VipGoodsGroup> = ArrayList()
        Logger.verbose("" + data)
        if (data is JSONArray) {
            val goodsGroupArray = data as JSONArray
            val size = goodsGroupArray.length()
            for (index in 0 until size) {
                // Entries that are not objects are skipped before the name check runs.
                val jsonObject = (data as JSONArray).optJSONObject(index) ?: continue
                val equityNameBack = goodsGroupArray.optJSONObject(index).optString("equityName")
                // only groups whose equity name appears in the cached equity names are kept
                if (equityName.contains(equityNameBack)) {
                    val vipGoods = parserGoodsGroup(jsonObject)
                    tempList.add(vipGoods)
                }
            }
        }
        for (group in tempList) {
            for (i in group.goods) {
            }
        }
        return tempList
    }

    /**
     * Returns the same instance when data is a JSONArray and a new empty array otherwise, so
     * callers always get a non-null array.
     */
    fun parserJsonGood(data: Any?): JSONArray {
        if (data != null && data is JSONArray) {
            return data
        }
        return JSONArray()
    }

    /**
     * Null means either the payload was not an object or its signature failed. A verified page
     * with no items is a ReturnPageData with an empty list and total 0.
     */
    fun parserOrderResult(data: Any?): ReturnPageData<VipOrder>? {
        var orderResult: ReturnPageData<VipOrder>? = null
        if (data is JSONObject) {
            val jsonObject = data as JSONObject
            val timestamp = jsonObject.optLong("timestamp")
            val isEnd = jsonObject.optBoolean("isEnd")
            val signature = jsonObject.optString("signature")
            // The sorted keys are isEnd, then timestamp. isEnd is signed as "true" or "false", and
            // a missing isEnd enters as "false".
            val paramPairs = sortedMapOf(
                Pair("timestamp", "$timestamp"),
                Pair("isEnd", "$isEnd")
            )
            if (SignatureBuilder.verify(
                    paramPairs, IapModule.getInstance().getKey(),
                    signature
                )
            ) {
                orderResult = ReturnPageData<VipOrder>()
                orderResult.isEnd = isEnd
                val jsonArray = (data as JSONObject).optJSONArray("items")
                val orderList: List<VipOrder> = parserOrderList(jsonArray)
                orderResult.dataList = orderList
                // total is the count of items parsed on this page, after entries that are not
                // objects are dropped. It is not taken from any server field.
                orderResult.total = orderList.size
            }
        }
        return orderResult
    }

    /**
     * Returns the prepay id only after the signature over prepayid and timestamp verifies.
     * Otherwise, and for input that is not an object, it returns null.
     */
    fun parserPayResult(data: Any?): String? {
        var prepayId: String? = null
        if (data is JSONObject) {
            val jsonObject = data as JSONObject
            val timestamp = jsonObject.optLong("timestamp")
            val signature = jsonObject.optString("signature")
            // The key is read in lowercase as "prepayid" and is signed under that same name, which
            // sorts before "timestamp".
            val appPrepayId = jsonObject.optString("prepayid")
            val paramPairs = sortedMapOf(
                Pair("timestamp", "$timestamp"),
                Pair("prepayid", "$appPrepayId")
            )
            val verified = SignatureBuilder.verify(
                paramPairs,
                IapModule.getInstance().getKey(), signature
            )
            // Logs only the outcome of the check, "true" or "false", under TAG.
            Logger.info("" + verified, TAG)
            if (!verified) {
                return prepayId
            }
            prepayId = appPrepayId
        }
        return prepayId
    }

    /**
     * Copies result, flowId, timestamp and signature with no signature check in this method. Input
     * that is not an object gives null.
     */
    fun parserReduceTimes(data: Any?): ReduceTimes? {
        Objects.toString(data)
        if (data is JSONObject) {
            val jsonObject = data as JSONObject
            val timestamp = jsonObject.optLong("timestamp")
            val signature = jsonObject.optString("signature")
            val result = jsonObject.optBoolean("result")
            val flowId = jsonObject.optInt("flowId")
            return ReduceTimes(result, flowId, timestamp, signature)
        }
        return null
    }

    /**
     * Has the same shape as parserReduceTimes. The refund fields come from "orderId" and
     * "refundResult", with no signature check here.
     */
    fun parserRefundResult(data: Any?): Refund? {
        if (data is JSONObject) {
            val orderObject = data as JSONObject
            val orderId = orderObject.optString("orderId")
            val result = orderObject.optBoolean("refundResult")
            val timestamp = orderObject.optLong("timestamp")
            val signature = orderObject.optString("signature")
            return Refund(orderId, result, timestamp, signature)
        }
        return null
    }

    fun parserRightsAndInterestsResult(data: Any?): RightsAndInterestsResult? {
        var result: RightsAndInterestsResult? = null
        if (data is JSONObject) {
            val jsonObject = data as JSONObject
            val timestamp = jsonObject.optLong("timestamp")
            val signature = jsonObject.optString("signature")
            val has = jsonObject.optInt("has")
            val endTime = jsonObject.optLong("endTime")
            // The signed keys in sorted order are endTime, has, timestamp. For example, has=1,
            // endTime=1800, timestamp=1700 are checked as "1800", "1", "1700".
            if (SignatureBuilder.verify(
                    sortedMapOf(
                            Pair(
                                "timestamp",
                                "$timestamp"
                            ),
                            Pair("has", "$has"), Pair("endTime", "$endTime")
                        ),
                    IapModule.getInstance().getKey(),
                    signature
                )
            ) {
                // Only a passing check reaches here. The result keeps has and endTime and drops
                // the timestamp and signature.
                result = RightsAndInterestsResult(has, endTime)
            }
        }
        return result
    }
}
