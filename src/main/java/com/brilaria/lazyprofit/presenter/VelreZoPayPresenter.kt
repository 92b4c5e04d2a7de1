package com.brilaria.lazyprofit.presenter

import android.content.Context
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.MethodCall
import vip.R

class VelreZoPayPresenter {
    lateinit var mRepo: VipGoodsRepo
    var isLoadingGoods: Boolean = false

    /**
     * 加载商品信息
     */
    suspend fun loadGoodList(
        ctx: Context,
        onLoadGoodsFailed: (msg: String?) -> Unit,
        onLoadGoodsSuccess: (datas: List<IVipGoods>?) -> Unit
    ) {
        // Without a connection nothing is requested and the failure callback gets the localized
        // no-network text.
        if (!MethodCall.isNetworkAvailable(ctx)) {
            onLoadGoodsFailed(ctx.getString(R.string.cm_vip_no_network))
            return
        }

        // Any exception from the IO load is turned into an empty list, so it reaches the
        // format-error branch below.
        val groups = try {
            withContext(Dispatchers.IO){
                loadGoodsData()
            }
        } catch (e: Exception) {
            // 加载商品信息失败
            emptyList()
        }
        // Cleared on every path past the network check; this method never sets it to true.
        isLoadingGoods = false
        // Only the first group decides success: if it has no goods, later non-empty groups are
        // ignored.
        if (groups.isNotEmpty() && groups[0].goods.isNotEmpty()) {
            val allGoods = mutableListOf<IVipGoods>()
            groups.forEach {
                if (it.goods.isNotEmpty()) {
                    allGoods.addAll(it.goods)
                }
            }
            // The repository is updated before the success callback, so the callback sees the
            // merged list.
            mRepo.update(allGoods)
            onLoadGoodsSuccess(allGoods)
        } else {
            onLoadGoodsFailed("获取商品列表格式错误")
        }
    }

    private suspend fun loadGoodsData(): List<VipGoodsGroup> {
        return loadGoodsFromServer()
    }

    private fun loadGoodsFromServer(): List<VipGoodsGroup> {
        // Always empty here, so loadGoodList reports a format error.
        return listOf()
    }

}
