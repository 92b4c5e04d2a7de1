package com.ai.data

import android.content.Context
import com.ai.common.route.core.DeeplinkRouter
import org.json.JSONObject

/** One discover banner as the promotion API gives it; a null source is a placeholder (position -1). */
class PromotionInfo(source: JSONObject?) {
    val bannerId: String = source?.optString("id").orEmpty()
    val title: String? = source?.optString("title", null)
    val imageUrl: String? = source?.optString("image", null)
    val link: String? = source?.optString("link", null)
    var position: Int = source?.optInt("position", -1) ?: -1

    fun openLink(context: Context, from: String) {
        link?.let { DeeplinkRouter.open(it, context, from) }
    }
}
