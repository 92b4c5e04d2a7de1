package com.ai.repository.remote

import com.ai.config.request.ApiRequest
import com.ai.data.PromotionInfo

/** The discover banners from the content API (api/promotions); a refresh asks the server again. */
object PromotionRepository {
    private var cache: ArrayList<PromotionInfo>? = null

    @JvmStatic
    fun loadPromotions(isRefresh: Boolean): ArrayList<PromotionInfo> {
        cache?.let { if (!isRefresh) return ArrayList(it) }
        val array = ApiRequest.get("promotions").optJSONArray("list")
        val list = ArrayList<PromotionInfo>()
        for (i in 0 until (array?.length() ?: 0)) list.add(PromotionInfo(array!!.getJSONObject(i)))
        cache = list
        return ArrayList(list)
    }
}
