package com.zalnodor.wallpaperaccts.wxapi

import app.vip.VipTestSupport
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pay.callback.PayHolder
import pay.callback.PayResultCallback

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WXPayEntryActivityTest {

    private val results = mutableListOf<String>()

    private fun payResult(errCode: Int): WXPayEntryActivity {
        PayHolder.callback = object : PayResultCallback {
            override fun paySuccess() {
                results.add("paid")
            }

            override fun payFailed(reason: String) {
                results.add("failed:$reason")
            }
        }
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        activity.onResp(PayResp().apply { this.errCode = errCode })
        return activity
    }

    @Test
    fun wechatsPayAnswersReachThePayCallbackAndCloseTheEntryScreen() {
        VipTestSupport.start("u1")
        assertTrue(payResult(0).isFinishing)
        assertTrue(payResult(-2).isFinishing)
        assertEquals(listOf("paid", "failed:-2"), results)
    }
}
