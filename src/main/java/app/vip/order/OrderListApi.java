package app.vip.order;

import functions.CancelHandler;

public interface OrderListApi {

    void loadOrderList(CancelHandler onSuccess, CancelHandler onError);

    void loadMoreOrderList(CancelHandler onSuccess, CancelHandler onError);
}
