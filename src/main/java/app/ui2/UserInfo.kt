/*
 * Holds a user's identifier, name and avatar URL; toJson writes all three, leaving avatarUrl out
 * when null.
 */
package app.ui2

import org.json.JSONObject

data class UserInfo(val userSupa: String, val userName: String, val avatarUrl: String?) {
    fun toJson(): String {
        val jsonObject = JSONObject()
        jsonObject.put("userSupa", userSupa)
        jsonObject.put("userName", userName)
        jsonObject.put("avatarUrl", avatarUrl)
        return jsonObject.toString()
    }
}
