package com.brilaria.lazyprofit.presenter

import org.json.JSONArray

/**
 * 加载商品列表
 */
// region 公开方法
suspend fun VelreZoPayPresenter.loadGoodListData(): JSONArray {
    return mRequester.fetchGoodsJson()
}
// endregion
