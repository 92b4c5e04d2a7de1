package com.chaos.plugin.iap.api

import com.chaos.plugin.iap.api.IAPCommonApi.IAPCallback
import org.json.JSONObject

/** The purchase page's native API: the goods list, buying, and the page's custom actions. */
interface GoodsApi : IAPCommonApi {
    fun godsList(args: JSONObject?, callback: IAPCallback)

    fun buyGoods(payChannel: Int, goodsId: String, callback: IAPCallback)

    fun customActions(action: String?, args: JSONObject?, callback: IAPCallback)
}
