package core.app.vip.goods

import app.vip.IapModule

/** Loads the VIP goods groups ahead of the buy page (the IAP module's goods cache). */
object VipGoodsRepository {
    @JvmStatic
    fun loadGoodsGroups() {
        IapModule.getInstance().getCache().preLoadGoodsList()
    }
}
