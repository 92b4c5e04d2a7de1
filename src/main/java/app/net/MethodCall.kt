/*
 * Performs blocking JSON requests and file downloads. requestSync checks connectivity, merges
 * base_info from commonHeaderProvider with the caller's fields, hashes the serialized body with
 * MD5, and sends that hash as the tuctucaremac query parameter. It also passes the hash to
 * sessionProvider, whose result becomes the Cookie header, then sends through HttpSuit. The
 * response envelope must carry code 1 and a data field, which goes to the caller's parser; every
 * failure surfaces as DataException. downloadFile streams a GET through OkHttp into a file and
 * adds its duration to totalElapsedMillis. Both providers are mutable companion state that callers
 * may replace.
 */
package app.net

import android.util.ArrayMap
import app.analytics.Logger
import app.gson.Md5Hasher
import app.io.IoUtils
import app.gson.SignatureGenerator
import app.stats.AppInfo
import app.vip.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

typealias SyncRequestManager = MethodCall

abstract class MethodCall {
    companion object {
        /**
         * The default builds a fresh object on every call; a JSONException from addCommonHeaders
         * is only printed, and the partly filled object is still sent as base_info.
         */
        @JvmField
        var commonHeaderProvider: (() -> JSONObject?)? = {

            val baseInfo = JSONObject()
            try {
                NetHeaderUtils.addCommonHeaders(baseInfo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            baseInfo
        }
        @JvmField
        val cache: Map<Any, Any> = HashMap()
        /**
         * Receives the string "tuctucaremac=<md5>"; a null provider or a null result means no
         * Cookie header is sent.
         */
        @JvmField
        var sessionProvider: ((String) -> String?)? = null
        /**
         * Only downloadFile adds to this, and only after a completed copy; requestSync never
         * touches it.
         */
        @JvmField
        var totalElapsedMillis: Long = 0

        /**
         * Blocks the calling thread and either returns a non-null parse result or throws
         * DataException: -992 offline, -996/-998 send failures, -993 non-200, -997 no body, -995
         * bad JSON, -994 missing data or null parse, otherwise the server's own code.
         */
        @JvmStatic
        fun <T> requestSync(url: String,
                        requestDataFill: (JSONObject) -> Unit,
                        parser: (Any?) -> T?): T {

            if (!SignatureGenerator.isNetworkAvailable(AppInfo.getContext())) {
                val errorMessage = AppInfo.getContext().getString(R.string.cm_vip_no_network)
                throw DataException(-992, errorMessage)
            }
            // 最终的请求数据
            val requestData = JSONObject()
            if (commonHeaderProvider != null) {
                val baseInfo = commonHeaderProvider!!.invoke()
                if (baseInfo != null) {
                    Logger.d("base_info=$baseInfo", "RequestManagerSync")
                    requestData.put("base_info", baseInfo)
                }
            }
            // The caller's fill runs after base_info is set, so it can add keys or overwrite
            // base_info.
            requestDataFill.invoke(requestData)
            Logger.d("requestData=$requestData", "RequestManagerSync")
            // The hash is taken after filling, so the query hash and the sent body come from the
            // same finished object; changing requestData after this point would break that match.
            val sign = requestData.toString().toByteArray()
            var stringMD5 = Md5Hasher.md5Hex(sign)
            // 设置Session
            val headers = ArrayMap<String, String?>()
            if (sessionProvider != null) {
                val sessionVal = sessionProvider!!.invoke("tuctucaremac=$stringMD5")
                if (sessionVal != null) {
                    Logger.d("生成的Session为：***", "RequestManagerSync")
                    headers["Cookie"] = sessionVal
                }
            }
            // Appends with '?', so url is expected to carry no query string of its own.
            val finalUrl = "$url?tuctucaremac=$stringMD5"
            Logger.d("最终请求url：$finalUrl", "RequestManagerSync")
            val response: HttpSuit.HttpResult
            // 网络请求耗时
            var costTime: Long
            // Only IllegalArgumentException from send is converted to -998; other exceptions
            // propagate unchanged, including the -996 DataException thrown inside this block.
            try {
                val startTime = System.currentTimeMillis()
                response = HttpSuit.getInstance().send(finalUrl, requestData.toString().toByteArray(), 1, headers)
                        ?: throw DataException(-996, "exception on requestSync get null")
                costTime = System.currentTimeMillis() - startTime
                Logger.d("本次耗时：$costTime", "RequestManagerSync")
            } catch (e: IllegalArgumentException) {
                throw DataException(-998, "exception on requestSync: " + e.message)
            }
            Logger.d("responseCode:" + response.statusCode, "RequestManagerSync")
            // Only exactly 200 passes; for example, a 204 throws -993 with the message "204 ->
            // <error>".
            if (response.statusCode != HttpURLConnection.HTTP_OK) {
                throw DataException(-993, "${response.statusCode} -> ${response.error}")
            }
            val jsonValue: String
            try {
                Logger.d("newRequest: ${response.body?.toString()}", "RequestManagerSync")
                val dataRawBytes = response.body ?: throw DataException(-997, "dataRawBytes is null")
                jsonValue = String(dataRawBytes, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                throw DataException(-995, "exception on convert response stream to utf-8 string")
            }

            try {
                val responseJson = JSONObject(jsonValue)
                // optInt yields 0 when code is absent, so a response without it fails as
                // DataException(0, message).
                val code = responseJson.optInt("code")
                val logId = responseJson.optString("logId")
                Logger.d("响应体 code:[" + code + "],logId:[" + logId + "], 返回数据:[" + jsonValue + "]", "RequestManagerSync")
                if (code != 1) {
                    if (code == 44007) {
                        AppLifecycle.instance.setFlag(true)
                    }
                    throw DataException(code, responseJson.optString("message"))
                }
                // A missing key gives null and throws -994; an explicit JSON null is
                // JSONObject.NULL, not Kotlin null, so it reaches the parser.
                var data: Any? = responseJson.opt("data") ?: throw DataException(-994, "return data not contains data")
                // Only object payloads get session_id; arrays and primitives pass unchanged, and a
                // missing logId becomes an empty string.
                if (data is JSONObject) {
                    data.put("session_id", logId)
                }
                return parser.invoke(data) ?: throw DataException(-994, "return parse result is null")
            } catch (e: JSONException) {
                throw DataException(-995, "exception on parse response json")
            }
        }

        /**
         * Builds a new client per call with 15 s connect and 30 s read/write timeouts. A
         * non-success response closes the body and returns normally without creating the file.
         */
        @JvmStatic
        fun downloadFile(url: String, header: Map<String, String>, file: File) {
            val builder = Request.Builder()
            if (!header.isEmpty()) {
                for ((key, value) in header) {
                    builder.addHeader(key, value)
                }
            }
            val request = builder.url(url).get().build()
            val call = OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()
                    .newCall(request)

            try {
                val start = System.currentTimeMillis()
                val response = call.execute()
                if (response.isSuccessful) {
                    var inputStream: InputStream? = null
                    var output: FileOutputStream? = null
                    try {
                        inputStream = response.body()!!.byteStream()
                        response.body()!!.contentLength()
                        // Copies in 2048-byte chunks until read returns -1.
                        val buffer = ByteArray(2048)
                        output = FileOutputStream(file)
                        var len: Int = inputStream!!.read(buffer)
                        while (len != -1) {
                            output!!.write(buffer, 0, len)
                            len = inputStream!!.read(buffer)
                        }
                        output!!.flush()
                        response.toString()
                        // Timing starts before execute, so the total includes connecting and
                        // receiving headers as well as the copy.
                        val elapsed = System.currentTimeMillis() - start
                        totalElapsedMillis += elapsed
                    } catch (e: Exception) {
                        // Removes the partly written file before rethrowing; finally then closes
                        // both streams.
                        file.delete()
                        throw e
                    } finally {
                        IoUtils.closeInput(inputStream)
                        IoUtils.closeOutput(output)
                    }
                } else {
                    val responseCode = response.code()
                    response.body()?.close()
                }
            } catch (e: Exception) {
                val errorMessage = e.message
                throw e
            }

        }
    }
}
