package app.vip.order;

import com.brilaria.lazyprofit.bean.VipOrder;

import functions.RefundCallback;

public interface VipOrderRefundApi extends OrderListApi {

    void requestRefund(VipOrder order, String reason, String remark, String contact,
                       int refundNumber, String extra, RefundCallback callback);
}
