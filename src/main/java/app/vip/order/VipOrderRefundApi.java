/*
 * Adds a refund request for a VipOrder to the order list calls, reporting a Boolean and a String
 * through one callback.
 */
package app.vip.order;

import com.brilaria.lazyprofit.bean.VipOrder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface VipOrderRefundApi extends OrderListApi {

    void requestRefund(VipOrder order, String reason, String remark, String contact,
                       int refundNumber, String extra, Function2<? super Boolean, ? super String, Unit> callback);
}
