/*
 * Holds one page of VipOrder results plus paging state, filled from a server JSON object by
 * fillData and written out again by toJsonString.
 */
package com.brilaria.lazyprofit.bean


import androidx.annotation.Keep

import org.json.JSONArray
import org.json.JSONObject

/**
 * 分页的数据模型
 */
@Keep
class ReturnPageData<T> {
    // 列表数据
    var dataList: List<VipOrder> = mutableListOf()

    var total = 0

    // 页码
    var currentPage: Long = 0

    // 下一页值
    var nextPageStart: Long = 0
    var isEnd = false

    var nextDeadLine = -1L
    var batchId: Long = 0

    var endTime: Long = 0

    var version: Long = 0

    /**
     * optInt and optLong give 0 for absent keys; isEnd is true only for 1, and the next page value
     * comes from the key nextFrom. currentPage, nextDeadLine and batchId are left unchanged.
     */
    fun fillData(list: List<VipOrder>, jsonObj: JSONObject) {
        this.dataList = list
        total = jsonObj.optInt("total")
        isEnd = jsonObj.optInt("isEnd") == 1
        nextPageStart = jsonObj.optLong("nextFrom")
        endTime = jsonObj.optLong("endTime")
        version = jsonObj.optLong("version")
    }

    val isValid: Boolean
        get() = dataList.isNotEmpty()

    /**
     * Writes isEnd as a boolean and the next page under nextPageStart, which fillData does not
     * read.
     */
    fun toJsonString(): String {
        val obj = JSONObject()
        obj.put("total", total)
        obj.put("currentPage", currentPage)
        obj.put("nextPageStart", nextPageStart)
        obj.put("isEnd", isEnd)
        obj.put("nextDeadLine", nextDeadLine)
        obj.put("batchId", batchId)
        obj.put("endTime", endTime)
        obj.put("version", version)
        var list: Any
        try {
            list = JSONArray()
            for (order in dataList) {
                list.put(order.toJson())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            list = JSONArray()
        }
        obj.put("dataList", list)
        return obj.toString()
    }
}
