package mvp

import android.content.Context
import com.brilaria.lazyprofit.bean.VipGoods

/**
 * The VIP purchase presenter's contract, as the pay page calls it.
 */
abstract class BasePresenter : base.BasePresenter() {

    abstract fun buy(
        ctx: Context,
        channelId: Int,
        goodId: String,
        onOrderCreated: ((String) -> Unit)?,
        onPayResult: ((String, Boolean, String?) -> Unit)?,
        onPaySuccess: (String) -> Unit,
        onPayFailed: (String, String, String, Boolean) -> Unit,
        onPayCancel: (() -> Unit)?
    )

    abstract fun checkVipAllEquitiesAfterPaySuccess(onGetVipEquity: (Boolean) -> Unit)

    abstract fun getGoodsList(): List<VipGoods?>?

    abstract fun getVIPPageUrl(): String

    abstract fun loadGoodJsonString(onLoadGoodsSuccess: (Int, String) -> Unit, onLoadGoodsFailed: (String?) -> Unit)

    abstract fun loadGoodList(onLoadGoodsSuccess: (Any?) -> Unit, onLoadGoodsFailed: (Any?) -> Unit)
}
