package com.brilaria.lazyprofit.presenter

import android.app.Activity
import android.os.Looper
import app.analytics.events.VelreZoPayRepo
import app.velrezo.VelreZoPayRequester
import app.vip.IapModule
import app.vip.VipInfoManager
import app.vip.VipTestSupport
import com.alipay.sdk.app.PayTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.VipRoutes
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VelreZoPayPresenterTest {

    private lateinit var activity: Activity
    private val failures = mutableListOf<String>()
    private val successes = mutableListOf<String>()
    private val prePay = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        VipTestSupport.start("u1")
        VipTestSupport.await("the goods preload") { VelreZoPayRepo.getRules() != null }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayTask.received.clear()
    }

    private fun buy(presenter: VelreZoPayPresenter, channel: Int, goodsId: String, onPaid: (String) -> Unit = { successes.add(it) }) {
        presenter.buy(activity, channel, goodsId, null, { _, ok, _ -> prePay.add(ok) }, onPaid,
            { _, _, detail, _ -> failures.add(detail) }, null)
    }

    @Test
    fun anAlipayPurchaseReachesThePayCallAndItsUnpaidAnswer() {
        buy(VelreZoPayPresenter(), 52, "vip_month")

        VipTestSupport.await("the pay answer") { failures.isNotEmpty() || successes.isNotEmpty() }
        val order = VipRoutes.orders().single()
        assertEquals("vip_month", order.getString("goodsId"))
        assertEquals("52", order.getString("channelId"))
        assertEquals(listOf(true), prePay)
        assertEquals("the server's order string reaches Alipay", 1, PayTask.received.size)
        assertTrue(PayTask.received[0].contains("out_trade_no=" + order.getString("orderId")))
        assertTrue(failures.single().contains("4000"))
        assertTrue(successes.isEmpty())
        assertFalse(order.getBoolean("paid"))
    }

    @Test
    fun anEmptyAlipayAnswerFailsThePurchaseOnce() {
        PayTask.setNextResult(emptyMap())
        buy(VelreZoPayPresenter(), 52, "vip_month")

        VipTestSupport.await("the pay answer") { failures.isNotEmpty() || successes.isNotEmpty() }
        assertEquals(listOf("返回数据为空"), failures)
        assertTrue(successes.isEmpty())
    }

    @Test
    fun aWechatPurchaseGetsItsPrepayIdAndStopsWhereWechatIsMissing() {
        buy(VelreZoPayPresenter(), 43, "vip_year")

        VipTestSupport.await("the pay answer") { failures.isNotEmpty() }
        assertEquals("vip_year", VipRoutes.orders().single().getString("goodsId"))
        assertEquals(activity.getString(vip.R.string.cm_vip_wx_app_not_install), failures.single())
    }

    @Test
    fun aPaymentTheTestMarksPaidRefreshesTheVipState() {
        val presenter = VelreZoPayPresenter()
        val equityFound = mutableListOf<Boolean>()
        PayTask.setNextResult(mapOf("resultStatus" to "9000", "result" to "{}", "memo" to ""))
        buy(presenter, 52, "vip_month") {
            VipRoutes.markPaid(VipRoutes.orders().single().getString("orderId"))
            presenter.checkVipAllEquitiesAfterPaySuccess { equityFound.add(it) }
        }

        VipTestSupport.await("the equity poll") { equityFound.isNotEmpty() }
        assertEquals(listOf(true), equityFound)
        assertTrue(VipInfoManager.getVipState().isVip)
        assertTrue(IapModule.getInstance().getManager().vipState.endTime > System.currentTimeMillis())
        assertTrue(failures.isEmpty())
    }

    @Test
    fun twoOverlappingEquityChecksReportTheFoundRightOnce() {
        val presenter = VelreZoPayPresenter()
        PayTask.setNextResult(mapOf("resultStatus" to "9000", "result" to "{}", "memo" to ""))
        buy(presenter, 52, "vip_month")
        VipTestSupport.await("the pay answer") { successes.isNotEmpty() }
        VipRoutes.markPaid(VipRoutes.orders().single().getString("orderId"))

        // A check that outlasts its second overlaps the next tick's check; both find the right.
        val equityFound = mutableListOf<Boolean>()
        val checks = { VipRoutes.requests().count { it.optString("path").contains("validEquities") } }
        val before = checks()
        val tick = CountdownTick(Ref.IntRef(), presenter) { equityFound.add(it) }
        tick(10)
        tick(9)
        VipTestSupport.await("both equity checks") { equityFound.isNotEmpty() && checks() == before + 2 }
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(listOf(true), equityFound)
    }

    @Test
    fun aGoodsLoadWithoutAViewDoesNotBlockTheNextLoad() {
        VelreZoPayRepo.setTags(emptyList())
        val presenter = VelreZoPayPresenter()
        presenter.loadGoodList({}, {})

        val loaded = mutableListOf<Any?>()
        presenter.attachView(object : base.BasePresenter.IView { override fun getContext() = activity })
        presenter.loadGoodList({ loaded.add(it) }, { failures.add("failed") })
        VipTestSupport.await("the goods answer") { loaded.isNotEmpty() || failures.isNotEmpty() }
        assertTrue(failures.isEmpty())
    }

    @Test
    fun aFailedGoodsFetchForANewChannelIsNotAnsweredFromTheOldCacheNext() {
        VelreZoPayRepo.setKey("old channel")
        val presenter = VelreZoPayPresenter()
        presenter.attachView(object : base.BasePresenter.IView { override fun getContext() = activity })
        presenter.mRequester = VelreZoPayRequester(goodsUrl = "https://${VipRoutes.IAP_HOST}/no-goods-here")

        val answers = mutableListOf<String>()
        repeat(2) { n ->
            presenter.loadGoodJsonString({ from, _ -> answers.add("goods from $from") }, { answers.add("failed") })
            VipTestSupport.await("the goods answer") { answers.size > n }
        }
        assertEquals(listOf("failed", "failed"), answers)
    }
}
