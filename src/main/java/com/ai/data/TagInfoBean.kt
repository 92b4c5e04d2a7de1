package com.ai.data

import org.json.JSONObject

/** A tag at the top of the discover list; its deeplink opens its page. */
data class TagInfoBean(val id: String, val title: String?, val deeplink: String?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = TagInfoBean(json.optString("id"), json.optString("title", null), json.optString("deeplink", null))
    }
}
