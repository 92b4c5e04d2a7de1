package app.player.state

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.ui.binding.HomeCardBinding
import app.ui4.VipEquityFragment
import app.vip.IapModule
import app.vip.VipTestSupport
import com.brilaria.lazyprofit.activity.VipBuyActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallbackWebViewClientTest {

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun thePayPagesStaticFilesAreFetchedOnceThenServedFromTheCache() {
        VipTestSupport.start("u1")
        val app = RuntimeEnvironment.getApplication()
        IapModule.getInstance().getManager().launchVipActivity(app, from = "test_entry")
        val activity = Robolectric.buildActivity(VipBuyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as VipEquityFragment
        val webView = (fragment.binding as HomeCardBinding).actionBar.getChildAt(0) as WebView
        val client = shadowOf(webView).webViewClient
        val fetched = { StandInServer.start().received("iap-api.example").count { it.path == "/h5/vip/logo.png" } }

        val first = client.shouldInterceptRequest(webView, request("https://iap-api.example/h5/vip/logo.png"))!!
        val second = client.shouldInterceptRequest(webView, request("https://iap-api.example/h5/vip/logo.png"))!!

        assertEquals("image/png", second.mimeType)
        assertArrayEquals(first.data.readBytes(), second.data.readBytes())
        assertEquals(1, fetched())
        // The page itself (no static extension) is left to the WebView.
        assertNull(client.shouldInterceptRequest(webView, request("https://iap-api.example/h5/vip/pay")))
    }
}
