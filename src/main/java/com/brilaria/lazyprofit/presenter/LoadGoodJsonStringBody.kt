/*
 * Loads the goods rules for the presenter. It reuses the rules cached in mRepo unless they are
 * null or empty, or the cached key differs from the current channel; in those cases it fetches
 * fresh JSON on the IO dispatcher. goodFrom records the source: 1 for the cache and 2 for a fetch
 * that succeeded. Usable rules are written back to mRepo, parsed into groups and goods, and
 * reported to onLoadGoodsSuccess. In every other case onLoadGoodsFailed is called.
 */
package com.brilaria.lazyprofit.presenter

import android.content.Context
import app.stats.AppInfo
import com.google.gson.reflect.TypeToken
import com.brilaria.lazyprofit.bean.VipGoods
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import com.brilaria.lazyprofit.parser.VipDataParser
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.analytics.Logger
import app.net.DataException
import org.json.JSONArray
import app.gson.GsonProvider
import app.gson.SignatureGenerator
import vip.R

// region 加载商品列表
suspend fun VelreZoPayPresenter.loadGoodJsonStringBody(
    ctx: Context,
    onLoadGoodsFailed: (String) -> Unit,
    goodFrom: Ref.IntRef,
    onLoadGoodsSuccess: (Int, String) -> Unit,
) {
    var rules: JSONArray? = null
    if (ctx.let { ctx ->
            SignatureGenerator.isNetworkAvailable(ctx)
        }) {
        rules = mRepo.getRules()
        Logger.d("" + rules, "VipEquityPresenter")
        Logger.d("getChannelIdByCache = ${mRepo.getKey()}, getChannelId() = " + AppInfo.getChannel() + ", getDefaultChannelId() = " + AppInfo.getChannel(), "VipEquityPresenter")

        // A channel change forces a refetch even when cached rules exist; rules is cleared first
        // so a failed fetch cannot fall back to the stale cache.
        if (rules == null || rules.toString() == "" || AppInfo.getChannel() != mRepo.getKey()) {
            // 请求失败时不使用缓存
            rules = null
            try {
                rules = withContext(Dispatchers.IO) {
                    Logger.d("loadGoodList: 正在请求goodlist", "VipEquityPresenter")
                    isLoadingGoods = true
                    mRequester.fetchGoodsJson()
                }
                if (mRepo.getKey() != AppInfo.getChannel()) {
                    mRepo.setKey(AppInfo.getChannel())
                }
                // Reached only when fetchGoodsJson returned without throwing; after a caught
                // exception rules stays null and the failure branch runs.
                goodFrom.element = 2
            } catch (e: DataException) {
                val errorCode = e.errorCode
                val errorMsg = e.errorMessage
                val exception = e.toString()
                e.printStackTrace()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine really stops, while every other
                // exception just falls through to the failure callback.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            goodFrom.element = 1
            Logger.d("loadGoodList: 有缓存不请求", "VipEquityPresenter")
        }
        // Cleared on both the cache and fetch paths, because the IO block set it true before
        // requesting.
        isLoadingGoods = false
        if (rules != null && rules.toString() != "") {
            mRepo.setRules(rules)
            val jsonObject = rules.toString()
            val typeToken = object : TypeToken<List<VipGoodsGroup>>() {}.getType()
            mRepo.setEntries(GsonProvider.getGson(true).fromJson<List<VipGoodsGroup>>(jsonObject, typeToken))
            val rmm = VipDataParser.parserGoodData(rules)

            val vipGoods = ArrayList<VipGoods>()
            if (rmm.isNotEmpty()) {
                // Version, label and token come only from the first group, and only if it has
                // goods; later groups contribute goods alone.
                if (rmm[0].goods.isNotEmpty()) {
                    mRepo.setVersion(rmm[0].equityVersion)
                    mRepo.setLabel(rmm[0].equityId)
                    mRepo.setToken(rmm[0].equityName)
                }

                for (entity in rmm) {
                    if (entity.goods.isNotEmpty()) {
                        vipGoods.addAll(entity.goods)
                    }
                }
            }
            // When no group holds goods, the stored tags are left as they were.
            if (vipGoods.isNotEmpty()) {
                mRepo.setTags(vipGoods)
            }
            onLoadGoodsSuccess(goodFrom.element, rules.toString())
        } else {
            onLoadGoodsFailed("")
        }
    } else {
        // With no network the cache is never consulted, and the failure carries the no-network
        // string instead of the empty one used above.
        onLoadGoodsFailed(ctx.getString(R.string.cm_no_network))

        return
    }
}
// endregion
