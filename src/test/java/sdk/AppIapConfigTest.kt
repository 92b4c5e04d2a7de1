package sdk

import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import app.analytics.events.VelreZoPayRepo
import app.attribution.UserPrivacyPrefs
import app.login.LoginHandler
import app.plugin.Dart
import app.stats.AppStartSupport.await
import app.ui.binding.HomeCardBinding
import app.ui4.VipEquityFragment
import app.vip.VipInfoManager
import auth.LoginFlowsTest
import com.ai.aigc_avatars.MainActivity
import com.alipay.sdk.app.PayTask
import com.brilaria.lazyprofit.activity.VipBuyActivity
import com.brilaria.lazyprofit.activity.WebActivity
import com.chaos.engine.js.ChaosJsInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.AccountRoutes
import standin.server.VipRoutes
import vip.R

/** The VIP purchase on the app's own settings (AppIapConfig, as SdkManager hands IapModule), from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AppIapConfigTest {

    @Test
    fun aShortcutPurchaseIsUnpaidUntilPaidThenTurnsVipOn() {
        val app = RuntimeEnvironment.getApplication()
        VipRoutes.install()
        AccountRoutes.install()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        UserPrivacyPrefs.INSTANCE.acceptPrivacy(app)
        shadowOf(Looper.getMainLooper()).idle()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AccountRoutes.give("wechat:vip-code", "vip user")
        val signedIn = LoginFlowsTest.Result()
        LoginHandler.LoginHandlerFactory.createFromContext(main, 9).restore(Bundle().apply { putString("code", "vip-code") }, signedIn)
        await { signedIn.done && VelreZoPayRepo.getRules() != null }

        Dart.invoke(main.flutterEngine, "com.moran/user_state", "goShortcut", mapOf("shortCut" to "welfare"))
        val buy = Robolectric.buildActivity(VipBuyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = ((buy.supportFragmentManager.fragments.single() as VipEquityFragment).binding as HomeCardBinding).actionBar.getChildAt(0) as WebView
        val url = shadowOf(page).lastLoadedUrl
        assertTrue(url, url.startsWith("https://iap-api.example/h5/vip?from_source=Shortcut&"))
        val bridge = shadowOf(page).getJavascriptInterface("_nativeWindow") as ChaosJsInterface

        bridge.exec("", "buyGoods", "cb-1", """{"payChannel":52,"goodsId":"vip_month"}""")
        await { PayTask.received.size == 1 && ShadowToast.shownToastCount() == 1 }
        assertEquals(buy.getString(R.string.cm_vip_net_not_ok), ShadowToast.getTextOfLatestToast())
        assertFalse(VipInfoManager.getVipState().isVip)

        PayTask.setNextResult(mapOf("resultStatus" to "9000", "result" to "{}", "memo" to ""))
        bridge.exec("", "buyGoods", "cb-2", """{"payChannel":52,"goodsId":"vip_month"}""")
        await { VipRoutes.orders().size == 2 }
        VipRoutes.markPaid(VipRoutes.orders()[1].getString("orderId"))
        await { VipInfoManager.getVipState().isVip }

        bridge.exec("", "customActions", "cb-3", """{"action":"openUrl","args":{"type":"vip_url"}}""")
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.startsWith("https://"))
    }
}
