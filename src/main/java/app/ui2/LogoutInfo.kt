/*
 * Holds a logout outcome; toJson writes success and message, leaving message out when null.
 */
package app.ui2

import org.json.JSONObject

data class LogoutInfo(val success: Boolean, val message: String?) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("success", success)
        jsonObject.put("message", message)
        return jsonObject.toString()
    }
}
