package com.brilaria.lazyprofit.activity

import android.app.Activity
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.webkit.WebView
import app.ui.binding.HomeCardBinding
import app.ui4.VipEquityFragment
import app.vip.IapModule
import app.vip.VipTestSupport
import com.brilaria.lazyprofit.web.LpWebView
import com.chaos.engine.js.ChaosJsInterface
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebActivityTest {

    @Test
    fun theBuyPageOpensTheAgreementInTheWebScreen() {
        VipTestSupport.start("u1")
        val app = RuntimeEnvironment.getApplication()
        IapModule.getInstance().getManager().launchVipActivity(app, from = "test_entry")
        val buy = Robolectric.buildActivity(VipBuyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = buy.supportFragmentManager.fragments.single() as VipEquityFragment
        val pageView = (fragment.binding as HomeCardBinding).actionBar.getChildAt(0) as WebView
        val bridge = shadowOf(pageView).getJavascriptInterface("_nativeWindow") as ChaosJsInterface

        val args = JSONObject().put("action", "openUrl").put("args", JSONObject().put("type", "vip_url"))
        bridge.exec("", "customActions", "cb-1", args.toString())

        val intent = shadowOf(buy).nextStartedActivity
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("https://policy.example/vip", shadowOf(web.binding.webView).lastLoadedUrl)
        assertEquals("会员付费协议", web.binding.topBar.titleView!!.text.toString())
    }

    @Test
    fun theBlankCheckDrawsThePageOnTheMainThread() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LpWebView(activity)
        val drawingThreads = CopyOnWriteArrayList<Thread>()
        view.background = object : ColorDrawable() {
            override fun draw(canvas: Canvas) { drawingThreads.add(Thread.currentThread()) }
        }
        var blank = false
        view.setBlankMonitorCallback(object : LpWebView.BlankScreenCallback {
            override fun onBlankScreen() { blank = true }
        })
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        view.postBlankMonitor()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        VipTestSupport.await("the blank check") { blank }
        assertTrue(drawingThreads.isNotEmpty())
        assertTrue("drawn on " + drawingThreads, drawingThreads.all { it == Looper.getMainLooper().thread })
    }
}
