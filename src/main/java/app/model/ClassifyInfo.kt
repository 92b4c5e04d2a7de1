package app.model

import app.core.model.WallpaperInfo
import org.json.JSONObject

/** A wallpaper subject (topic): id 0 stands for a placeholder row. */
data class ClassifyInfo(val id: Long, val name: String?, val title: String?, val items: List<WallpaperInfo>) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): ClassifyInfo {
            val array = json.optJSONArray("items")
            val items = (0 until (array?.length() ?: 0)).map { WallpaperInfo.fromJson(array!!.getJSONObject(it)) }
            return ClassifyInfo(json.optLong("id"), json.optString("name", null), json.optString("title", null), items)
        }
    }
}
