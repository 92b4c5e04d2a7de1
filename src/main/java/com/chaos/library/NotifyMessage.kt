package com.chaos.library

import org.json.JSONObject

/** An event native code tells the page about, such as "online"/"offline". */
class NotifyMessage(val type: String, val data: String?) {

    fun toScript(): String =
        "window.chaos && window.chaos.onNotify && window.chaos.onNotify(" + JSONObject.quote(type) + "," + JSONObject.quote(data ?: "") + ");"
}
