package com.ai.records

import app.config.request.PageResult
import com.ai.config.request.ApiRequest
import com.ai.data.AiHistoryRecord

/** The user's records, a page at a time, from the content API (api/records). */
object RecordsPresenter {
    @JvmStatic
    fun fetchRecords(page: Long, size: Int, userId: String): PageResult<AiHistoryRecord>? {
        val data = ApiRequest.get("records", mapOf("page" to page, "size" to size, "userId" to userId))
        val array = data.optJSONArray("list")
        val list = (0 until (array?.length() ?: 0)).map { AiHistoryRecord.fromJson(array!!.getJSONObject(it)) }
        return PageResult(data.optInt("page", page.toInt()), list, data.optBoolean("hasMore"))
    }
}
