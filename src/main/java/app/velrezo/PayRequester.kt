package app.velrezo

import app.data.Equity
import app.data.GoodAndType
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import org.json.JSONArray

/** The VIP server calls the purchase presenter makes. */
interface PayRequester {
    fun fetchGoodsJson(): JSONArray

    fun fetchGoodList(): List<VipGoodsGroup>

    fun fetchAllEquities(): List<Equity>?

    fun requestPreOrder(goodType: GoodAndType, channelId: String, huabei: Int?): String?
}
