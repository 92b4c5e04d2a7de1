package app.pay2

import android.content.Intent
import android.content.pm.PackageInfo
import app.analytics.events.VelreZoPayRepo
import app.vip.IapModule
import app.vip.VipInfoManager
import app.vip.VipTestSupport
import com.brilaria.lazyprofit.activity.VipBuyActivity
import com.brilaria.lazyprofit.presenter.VelreZoPayPresenter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.VipRoutes
import app.vip.R as VipR

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VipPayHelperTest {

    /** A goods item signed up for in the Alipay app (payMode 4), served instead of the usual list. */
    private fun serveSigningGoods() {
        val goods = JSONObject().put("equityId", "eq_vip").put("goodsId", "vip_sign").put("goodsName", "VIP trial")
            .put("price", "0.00").put("oriPrice", "0.00").put("days", 7)
            .put("extra", JSONObject().put("payMode", "4").put("bindGoodsId", ""))
        VipRoutes.serveGoods(JSONArray().put(JSONObject().put("equityId", "eq_vip").put("equityName", "vip")
            .put("equityVersion", 1).put("goods", JSONArray().put(goods))))
        IapModule.getInstance().getCache().preLoadGoodsList()
        VipTestSupport.await("the signing goods") { VelreZoPayRepo.getRules()?.toString()?.contains("vip_sign") == true }
    }

    @Test
    fun anAlipaySigningIsCheckedForTheVipWhenThePayPageComesBack() {
        VipTestSupport.start("u1")
        VipTestSupport.await("the goods preload") { VelreZoPayRepo.getRules() != null }
        serveSigningGoods()
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        IapModule.getInstance().getManager().launchVipActivity(application, from = "test_entry")
        val controller = Robolectric.buildActivity(VipBuyActivity::class.java, shadowOf(application).nextStartedActivity).setup()
        val activity = controller.get()
        val failures = mutableListOf<String>()

        VelreZoPayPresenter().buy(activity, 52, "vip_sign", null, null, {}, { _, _, detail, _ -> failures.add(detail) }, null)
        var signing: Intent? = null
        VipTestSupport.await("Alipay's signing page") { shadowOf(activity).nextStartedActivity?.also { signing = it }?.data?.scheme == "alipays" }
        // The whole order string, with all its k=v pairs, reaches the Alipay app as one parameter.
        val orderId = VipRoutes.orders().single().getString("orderId")
        assertEquals("out_trade_no=$orderId&total_amount=0.00&sign_type=RSA2", signing!!.data!!.getQueryParameter("sign_params"))

        // The user signs in Alipay and comes back to the pay page.
        VipRoutes.markPaid(VipRoutes.orders().single().getString("orderId"))
        controller.pause().resume()

        VipTestSupport.await("the VIP check") { activity.isFinishing }
        assertTrue(VipInfoManager.getVipState().isVip)
        assertEquals(activity.getString(VipR.string.pay_success), ShadowToast.getTextOfLatestToast())
        assertTrue(failures.isEmpty())
    }
}
