package com.brilaria.lazyprofit.parser

import app.analytics.events.VelreZoPayRepo
import app.data.GoodAndType
import org.json.JSONArray
import vip.config.UrlConfig

/**
 * Works out a goods item's pay type from the cached goods rules, and the pre-order URL for it.
 * Type 0 is a one-off purchase; other types come from the goods' extra "payMode".
 */
open class GoodStrategy {

    fun makeSureGoodType(goodId: String): GoodAndType {
        val rules: JSONArray? = VelreZoPayRepo.getRules()
        if (rules != null) {
            for (i in 0 until rules.length()) {
                val goods = rules.optJSONObject(i)?.optJSONArray("goods") ?: continue
                for (j in 0 until goods.length()) {
                    val item = goods.optJSONObject(j) ?: continue
                    if (item.optString("goodsId") != goodId) continue
                    val extra = item.optJSONObject("extra")
                    val type = extra?.optString("payMode", "0")?.toIntOrNull() ?: 0
                    val bindGoodId = extra?.optString("bindGoodsId")?.ifEmpty { null }
                    return GoodAndType(goodId, bindGoodId, type, typeName(type))
                }
            }
        }
        return GoodAndType(goodId, null, 0, typeName(0))
    }

    /** Renewing goods (bound to a cycle goods item, or of a special type) order on the cycle endpoint. */
    fun makeSurePreOrderUrl(goodType: GoodAndType): String {
        return if (goodType.bindGoodId != null || goodType.isSpecialType()) UrlConfig.cycleBuyV2Url else UrlConfig.buyUrl
    }

    private fun typeName(type: Int): String = when (type) {
        0 -> "normal"
        1 -> "cycle"
        2 -> "trial_cycle"
        3 -> "limited"
        4 -> "alipay_sign"
        else -> "type_$type"
    }
}
