package com.ai.data

import android.app.Activity
import com.ai.common.route.core.DeeplinkRouter
import org.json.JSONObject

/** The configured banner under the discover tags. */
data class BannerInfoBean(val title: String?, val imageUrl: String?, val link: String?) {

    fun openBanner(activity: Activity, from: String) {
        link?.let { DeeplinkRouter.open(it, activity, from) }
    }

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = BannerInfoBean(json.optString("title", null), json.optString("image", null), json.optString("link", null))
    }
}
