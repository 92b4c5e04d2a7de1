package com.ai.config.remote

import app.config3.ConfigAccess
import com.ai.data.BannerInfoBean
import com.ai.data.TagInfoBean
import org.json.JSONObject

/**
 * The discover page's header as cloud config gives it (key DiscoverConfig.KEY, JSON
 * {"tags":[{id,title,deeplink}],"banner":{title,image,link}}).
 */
class DiscoverConfig private constructor() {

    class Config(private val json: JSONObject) {
        fun tagList(): ArrayList<TagInfoBean>? {
            val array = json.optJSONArray("tags") ?: return null
            return (0 until array.length()).mapTo(ArrayList()) { TagInfoBean.fromJson(array.getJSONObject(it)) }
        }

        fun bannerInfo(): BannerInfoBean? = json.optJSONObject("banner")?.let { BannerInfoBean.fromJson(it) }
    }

    /** The config as it stands now; null when none is set or it does not parse. */
    fun currentConfig(): Config? {
        val text = ConfigAccess.getString(KEY, null)
        if (text.isNullOrEmpty()) return null
        return try {
            Config(JSONObject(text))
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val KEY = "discover_config"
        private val instance = DiscoverConfig()

        @JvmStatic
        fun manager(): DiscoverConfig = instance
    }
}
