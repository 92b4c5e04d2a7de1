package app.vip

import app.analytics.events.VelreZoPayRepo
import com.brilaria.lazyprofit.bean.VipGoodsGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.VipRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoodsPreloaderTest {

    @Test
    fun theGoodsListComesFromTheStandInIntoTheRepo() {
        VipTestSupport.start("u1")
        val loaded = mutableListOf<List<VipGoodsGroup?>?>()

        IapModule.getInstance().getCache().preLoadGoodsList { loaded.add(it) }

        VipTestSupport.await("the goods list") { loaded.isNotEmpty() }
        val groups = loaded.single()!!
        assertEquals(listOf("vip_month", "vip_year", "vip_auto_month"), groups.single()!!.goods.map { it.goodsId })
        assertEquals(3, VelreZoPayRepo.getRules()!!.getJSONObject(0).getJSONArray("goods").length())
        val request = VipRoutes.requests().last { it.getString("path") == "/stream/v2/goods" }
        assertEquals("u1", request.getString("userId"))
        assertEquals("pid-1", request.getJSONObject("base_info").getString("pid"))
    }
}
