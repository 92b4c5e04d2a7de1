package app.gson

import pay.callback.PayConfig
import java.util.Locale
import java.util.TreeMap
import java.util.UUID

/**
 * WeChat Pay request helpers: a random nonce, and the request signature (the sorted
 * key=value pairs joined with '&', then "&key=" and the merchant API key, MD5 in upper-case hex).
 */
object BaseHandler {
    @JvmStatic
    fun createNonceStr(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic
    fun createSign(params: TreeMap<String, String>): String {
        val content = StringBuilder()
        for ((key, value) in params) {
            if (value.isNotEmpty()) content.append(key).append('=').append(value).append('&')
        }
        content.append("key=").append(PayConfig.apiKey)
        return (Md5Hasher.md5Hex(content.toString().toByteArray()) ?: "").uppercase(Locale.ROOT)
    }
}
