package app.core.model

import org.json.JSONObject

/** One wallpaper of a subject: its id, title and image address. */
data class WallpaperInfo(val id: Long, val title: String?, val url: String?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = WallpaperInfo(json.optLong("id"), json.optString("title", null), json.optString("url", null))
    }
}
