package com.chaos.plugin.iap

import com.chaos.library.CallbackContext
import com.chaos.library.ChaosPlugin
import com.chaos.library.PluginResult
import com.chaos.plugin.iap.api.GoodsApi
import com.chaos.plugin.iap.api.IAPCommonApi
import com.chaos.plugin.iap.model.IAPResult
import org.json.JSONObject

/**
 * The purchase page's plugin: "godsList", "buyGoods" (payChannel, goodsId) and "customActions"
 * (action, args) go to the registered GoodsApi.
 */
class IAPPlugin : ChaosPlugin() {

    override fun execute(action: String, args: String?, callbackContext: CallbackContext): Boolean {
        val goodsApi = api ?: return false
        val params = try {
            if (args.isNullOrEmpty()) JSONObject() else JSONObject(args)
        } catch (e: Exception) {
            JSONObject()
        }
        val callback = IAPCommonApi.IAPCallback { result: IAPResult ->
            callbackContext.sendPluginResult(
                PluginResult(if (result.success) PluginResult.Status.OK else PluginResult.Status.ERROR, result.toJson())
            )
        }
        when (action) {
            "godsList" -> goodsApi.godsList(params, callback)
            "buyGoods" -> goodsApi.buyGoods(params.optInt("payChannel"), params.optString("goodsId"), callback)
            "customActions" -> goodsApi.customActions(params.optString("action"), params.optJSONObject("args"), callback)
            else -> return false
        }
        return true
    }

    companion object {
        @Volatile
        private var api: GoodsApi? = null

        /** The latest registration answers the page. */
        @JvmStatic
        fun registerApi(goodsApi: GoodsApi) {
            api = goodsApi
        }
    }
}
