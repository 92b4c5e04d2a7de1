package com.brilaria.lazyprofit.activity

import android.app.Activity
import android.webkit.WebView
import app.analytics.events.VelreZoPayRepo
import app.vip.IapModule
import app.vip.VipInfoManager
import app.vip.VipTestSupport
import com.alipay.sdk.app.PayTask
import com.brilaria.lazyprofit.presenter.VelreZoPayPresenter
import com.chaos.engine.js.ChaosJsInterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.Reply
import standin.server.StandInServer
import standin.server.VipRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RefundH5ActivityTest {

    private lateinit var orderId: String

    /** A paid monthly order, and the VIP state it grants (which names the user's equity levels). */
    @Before
    fun paidOrder() {
        VipTestSupport.start("u1")
        VipTestSupport.await("the goods preload") { VelreZoPayRepo.getRules() != null }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val paid = mutableListOf<String>()
        PayTask.setNextResult(mapOf("resultStatus" to "9000"))
        VelreZoPayPresenter().buy(host, 52, "vip_month", null, null, { paid.add(it) }, { _, _, _, _ -> }, null)
        VipTestSupport.await("the payment") { paid.isNotEmpty() }
        orderId = VipRoutes.orders().single().getString("orderId")
        VipRoutes.markPaid(orderId)
        IapModule.getInstance().getManager().refreshVipState()
        VipTestSupport.await("the VIP state") { VipInfoManager.getVipState().isVip }
    }

    private fun openRefundPage(): Pair<RefundH5Activity, WebView> {
        val app = RuntimeEnvironment.getApplication()
        IapModule.getInstance().getManager().startRefundActivity(app)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(RefundH5Activity::class.java, intent).setup().get()
        return activity to activity.binding.contentLayout.getChildAt(0) as WebView
    }

    @Test
    fun theRefundPageGetsTheOrdersAndARefundIsSentAndAnswered() {
        val (activity, webView) = openRefundPage()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://refund.example"))
        val bridge = shadowOf(webView).getJavascriptInterface("_nativeWindow") as ChaosJsInterface

        bridge.exec("Refund", "init_success_task", "cb-1", "{}")
        VipTestSupport.await("the order list on the page") {
            shadowOf(webView).lastEvaluatedJavascript?.contains("action_to_js_order_list") == true
        }
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains(orderId))

        val form = JSONObject().put("orderId", orderId).put("userName", "Li").put("phone", "123").put("reason", 2)
        bridge.exec("Refund", "js_submit", "cb-2", JSONObject().put("params", form).toString())

        VipTestSupport.await("the refund answer") { activity.isFinishing }
        val request = VipRoutes.requests().single { it.getString("path") == "/stream/v2/refund/u1" }
        assertEquals(orderId, request.getString("orderId"))
        assertEquals(6, request.getInt("refundType"))
        assertTrue(VipRoutes.orders().single().getBoolean("refunded"))
    }

    @Test
    fun aRefusedRefundCanBeSubmittedAgain() {
        val first = openRefundPage()
        val firstBridge = shadowOf(first.second).getJavascriptInterface("_nativeWindow") as ChaosJsInterface
        firstBridge.exec("Refund", "init_success_task", "cb-1", "{}")
        VipTestSupport.await("the order list") { shadowOf(first.second).lastEvaluatedJavascript?.contains(orderId) == true }
        val form = JSONObject().put("params", JSONObject().put("orderId", orderId)).toString()
        firstBridge.exec("Refund", "js_submit", "cb-2", form)
        VipTestSupport.await("the first refund") { first.first.isFinishing }

        // The order is refunded now, so the server refuses it on a second page.
        val (_, webView) = openRefundPage()
        val bridge = shadowOf(webView).getJavascriptInterface("_nativeWindow") as ChaosJsInterface
        bridge.exec("Refund", "init_success_task", "cb-3", "{}")
        VipTestSupport.await("the order list") { shadowOf(webView).lastEvaluatedJavascript?.contains(orderId) == true }
        bridge.exec("Refund", "js_submit", "cb-4", form)
        VipTestSupport.await("the refusal") { shadowOf(webView).lastEvaluatedJavascript?.contains("\"refund\":false") == true }
        bridge.exec("Refund", "js_submit", "cb-5", form)

        VipTestSupport.await("the second try") { VipRoutes.requests().count { it.getString("path") == "/stream/v2/refund/u1" } == 3 }
    }

    @Test
    fun anOrderListWhoseRequestsAllFailShowsTheErrorNotAnEmptyList() {
        // Every per-level order request gets a server error.
        StandInServer.route(VipRoutes.IAP_HOST, "/stream/v1/orderList/") { Reply.of(500, "text/plain", ByteArray(0)) }
        val (activity, webView) = openRefundPage()
        val bridge = shadowOf(webView).getJavascriptInterface("_nativeWindow") as ChaosJsInterface
        val toasts = ShadowToast.shownToastCount()

        bridge.exec("Refund", "init_success_task", "cb-1", "{}")
        VipTestSupport.await("the order list answer") { ShadowToast.shownToastCount() > toasts }
        assertEquals(activity.getString(vip.R.string.cm_vip_no_network), ShadowToast.getTextOfLatestToast())
    }
}
