/*
 * Submits a refund request for a VIP order and reports the outcome through a callback. The
 * requester set in init carries the endpoints, and requestRefund runs that requester's call on the
 * IO dispatcher inside the block given to runOnUI before invoking the callback.
 */
package com.brilaria.lazyprofit.presenter

import com.brilaria.lazyprofit.bean.VipOrder
import app.stats.AppInfo
import vip.config.UrlConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.vip.order.VipOrderRefundApi
import app.velrezo.VipOrderRequester
import res.R
import java.util.Objects
import app.analytics.Logger

class VipRefundPresenter : VipOrderPresenter(), VipOrderRefundApi {

    init {
        // Replaces the inherited mRequester so refund calls go to the refund and order-list URLs
        // from UrlConfig.
        mRequester = VipOrderRequester(
                UrlConfig.refundRequestUrl,
                UrlConfig.orderListUrl,
        )
    }

    override fun requestRefund(
            vipOrder: VipOrder,
            userName: String,
            phone: String,
            appName: String,
            refundReason: Int,
            suggest: String,
            onRefundRes: (Boolean, String?) -> Unit
    ) {
        Logger.d("收到用户申请退款，orderId = ${vipOrder.orderId} ", "VipRefundPresenter")
        runOnUI {
            try {
                val refund = withContext(Dispatchers.IO) {
                    mRequester.requestRefund(vipOrder, userName, phone, appName, refundReason, suggest)
                }
                // A null response and any thrown exception both end as false with the
                // refund_failed string; only a non-null response passes its own refundResult, with
                // a null message.
                if (refund != null) {
                    onRefundRes.invoke(refund.refundResult, null)
                } else {
                    onRefundRes.invoke(false, AppInfo.getContext().getString(R.string.refund_failed))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Objects.toString(Unit)
                onRefundRes.invoke(false, AppInfo.getContext().getString(R.string.refund_failed))
            }
        }
    }
}
