package com.ai.config.request

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The content API the native screens read (records, subjects, promotions): GET
 * https://app.example/api/<path> answering {"code":0,"data":...}. Called off the main thread.
 */
object ApiRequest {
    const val HOST = "app.example"

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
    }

    /** Returns the answer's "data" object; throws ApiException for a non-200 status or a code other than 0. */
    @JvmStatic
    fun get(path: String, params: Map<String, Any?> = emptyMap()): JSONObject {
        val url = HttpUrl.Builder().scheme("https").host(HOST).addPathSegments("api/$path").apply {
            params.forEach { (k, v) -> if (v != null) addQueryParameter(k, v.toString()) }
        }.build()
        client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw ApiException(response.code(), response.message())
            val json = JSONObject(response.body()!!.string())
            val code = json.optInt("code", -1)
            if (code != 0) throw ApiException(code, json.optString("msg"))
            return json.optJSONObject("data") ?: JSONObject()
        }
    }
}
