/*
 * Loads the user's orders by requesting one page per VIP level in parallel and merging the results
 * into a single page. The public refresh and load-more methods both go through the private
 * loadOrderList, which updates the shared page field before the requests start. A failed request
 * for one level becomes null without stopping the others; the merge fails only when every request
 * does.
 */
package com.brilaria.lazyprofit.presenter

import app.stats.AppInfo
import base.BasePresenter
import com.brilaria.lazyprofit.bean.ReturnPageData
import vip.config.UrlConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import app.analytics.Logger
import app.vip.order.OrderListApi
import app.velrezo.VipOrderRequester
import vip.R
import app.vip.VipInfoManager

open class VipOrderPresenter : BasePresenter(), OrderListApi {

    companion object {
        const val TAG = "VipOrderPresenter"
    }

    var mRequester = VipOrderRequester(equityUrl = UrlConfig.orderListUrl)

    /**
     * Page number used by the latest request, shared by refresh and load more, and exposed as a
     * plain Java field.
     */
    @JvmField
    var page = 1
    override fun loadMoreOrderList(
        onLoadSuccess: (returnPageData: ReturnPageData<*>?) -> Unit,
        onError: (errorMsg: String?) -> Unit
    ) {
        loadOrderList(
            loadMore = true,
            onLoadSuccess = onLoadSuccess,
            onError = onError
        )
    }

    override fun loadOrderList(
        onLoadSuccess: (returnPageData: ReturnPageData<*>?) -> Unit,
        onError: (errorMsg: String?) -> Unit
    ) {
        loadOrderList(
            loadMore = false,
            onLoadSuccess = onLoadSuccess,
            onError = onError
        )
    }

    private fun loadOrderList(
        loadMore: Boolean,
        onLoadSuccess: (returnPageData: ReturnPageData<*>?) -> Unit,
        onError: (errorMsg: String?) -> Unit
    ) {
        runOnUI {

            try{
                // page changes before any request, so a failed load more still leaves it advanced;
                // e.g. 1 becomes 2 even when onError fires.
                page = if (!loadMore) {
                    //刷新列表 page 重置
                    1
                } else {
                    // 加载更多
                    page + 1
                }

                val diffrentTypesOrderLists = mutableListOf<Deferred<ReturnPageData<*>?>>()

                // One async request per level, each for the current page with size 99, runs on IO.
                // An exception in one request becomes null, so the others still complete.
                for (equityName in VipInfoManager.levels) {
                    Logger.log("开始请求订单，equityName = $equityName")
                    diffrentTypesOrderLists.add(async {
                        try {
                            val result = withContext(Dispatchers.IO) {
                                mRequester.requestEquityPage(page, 99, equityName)
                            } as ReturnPageData<*>?
                            result
                        } catch (e: Exception) {
                            null
                        }
                    })
                }

                Logger.log("等待清单请求结果返回中。。。")
                val orders = mutableListOf<ReturnPageData<*>?>()

                // Results are awaited in level order, so the merged list follows that order.
                diffrentTypesOrderLists.forEach {
                    orders.add(it.await())
                }
                // All-null results throw and reach the catch as the no-network error. With no
                // levels, orders is empty and an empty page is returned.
                if (orders.isNotEmpty() && orders.all { it == null }) {
                    throw IllegalStateException("No order request returned a result")
                }

                Logger.log("开始处理所有类型订单结果")
                val returnPageData = ReturnPageData<Any?>()
                val allList = mutableListOf<com.brilaria.lazyprofit.bean.VipOrder>()
                orders.forEach {
                    Logger.log("equityname第一个 订单数量 "+ it?.dataList?.size)
                    if (it != null) {
                        allList.addAll(it.dataList)
                    }
                }
                returnPageData.dataList = allList
                // The merged page is always marked as the end, with total equal to the merged
                // count; e.g. 3 and 4 orders give a total of 7.
                returnPageData.isEnd = true
                returnPageData.total = allList.size
                onLoadSuccess(returnPageData)
            }catch (e : Exception){
                e.printStackTrace()
                onError(AppInfo.getContext().getString(R.string.cm_vip_no_network))
            }


        }
    }
}
