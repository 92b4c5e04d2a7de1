package com.chaos.plugin.iap.model

import org.json.JSONObject

/** What the purchase API answers the page: success with data, or a failure message. */
class IAPResult private constructor(val success: Boolean, val data: Any?, val message: String) {

    fun toJson(): JSONObject = JSONObject()
        .put("code", if (success) 0 else -1)
        .put("msg", message)
        .put("data", toJsonValue(data))

    private fun toJsonValue(value: Any?): Any? = when (value) {
        null -> JSONObject.NULL
        is Map<*, *> -> JSONObject().also { o -> value.forEach { (k, v) -> o.put(k.toString(), toJsonValue(v)) } }
        is Collection<*> -> org.json.JSONArray().also { a -> value.forEach { a.put(toJsonValue(it)) } }
        else -> value
    }

    companion object {
        @JvmStatic
        fun success(data: Any?): IAPResult = IAPResult(true, data, "")

        @JvmStatic
        fun fail(message: String): IAPResult = IAPResult(false, null, message)
    }
}
