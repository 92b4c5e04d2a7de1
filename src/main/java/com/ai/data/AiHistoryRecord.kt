package com.ai.data

import app.mypage.OpenMode
import org.json.JSONObject

/**
 * One AI creation of the user as the records API gives it: how it opens (type), its creation
 * mode, its meta (layout type as a string), title and output.
 */
class AiHistoryRecord(
    val id: String,
    val type: OpenMode,
    val mode: Int,
    val meta: Meta?,
    val title: String?,
    val output: Output?
) {
    class Meta(val type: String?, val width: Int, val height: Int)

    class Output(val url: String?)

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): AiHistoryRecord {
            val meta = json.optJSONObject("meta")?.let { Meta(it.optString("type", null), it.optInt("width"), it.optInt("height")) }
            val output = json.optJSONObject("output")?.let { Output(it.optString("url", null)) }
            return AiHistoryRecord(json.optString("id"), OpenMode.of(json.optInt("type")), json.optInt("mode"), meta, json.optString("title", null), output)
        }
    }
}
