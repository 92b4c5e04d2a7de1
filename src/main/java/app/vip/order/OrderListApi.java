/*
 * Loads the order list and further pages, handing a ReturnPageData to onSuccess or a String
 * message to onError.
 */
package app.vip.order;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface OrderListApi {
    void loadOrderList(Function1<? super ReturnPageData<?>, Unit> onSuccess, Function1<? super String, Unit> onError);

    void loadMoreOrderList(Function1<? super ReturnPageData<?>, Unit> onSuccess, Function1<? super String, Unit> onError);
}
