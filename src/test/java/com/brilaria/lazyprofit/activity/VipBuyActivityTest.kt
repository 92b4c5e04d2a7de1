package com.brilaria.lazyprofit.activity

import android.os.Looper
import android.webkit.WebView
import app.ui.binding.HomeCardBinding
import app.ui4.VipEquityFragment
import app.vip.IapModule
import app.vip.VipTestSupport
import com.chaos.engine.js.ChaosJsInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VipBuyActivityTest {

    @Test
    fun theBuyScreenHandsTheStandInGoodsToItsPage() {
        VipTestSupport.start("u1")
        val app = RuntimeEnvironment.getApplication()
        IapModule.getInstance().getManager().launchVipActivity(app, from = "test_entry")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VipBuyActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(VipBuyActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as VipEquityFragment
        val webView = (fragment.binding as HomeCardBinding).actionBar.getChildAt(0) as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://iap-api.example/h5/vip?from_source=test_entry"))

        // The page asks for the goods list through the bridge, as its script does.
        val bridge = shadowOf(webView).getJavascriptInterface("_nativeWindow") as ChaosJsInterface
        bridge.exec("", "godsList", "cb-1", "{}")

        VipTestSupport.await("the goods answer to the page") {
            shadowOf(webView).lastEvaluatedJavascript?.contains("cb-1") == true
        }
        val answer = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("vip_month") && answer.contains("vip_auto_month"))
    }

    @Test
    fun theRecreatedBuyScreenKeepsItsOneEquityPage() {
        VipTestSupport.start("u1")
        val app = RuntimeEnvironment.getApplication()
        IapModule.getInstance().getManager().launchVipActivity(app, from = "test_entry")
        val controller = Robolectric.buildActivity(VipBuyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The fragment manager restores the page; the activity's own add is committed on the main looper.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.get().supportFragmentManager.fragments
        assertEquals(1, fragments.size)
        assertNotNull((fragments.single() as VipEquityFragment).onBackCallback)
    }
}
