package app.vip

import app.observer.VipStateObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.VipRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VipManagerTest {

    @Test
    fun refreshAsksTheEquityEndpointAndAnUnpaidUserStaysNonVip() {
        VipTestSupport.start("u1")
        val manager = IapModule.getInstance().getManager()
        val seen = mutableListOf<VipState>()
        manager.observeVipState(VipStateObserver { seen.add(it) })

        manager.refreshVipState()

        VipTestSupport.await("the equity request") {
            VipRoutes.requests().any { it.getString("path") == "/stream/v1/validEquities/u1" }
        }
        val request = VipRoutes.requests().first { it.getString("path").startsWith("/stream/v1/validEquities/") }
        assertEquals("app-1", request.getString("appId"))
        assertFalse(manager.vipState.isVip)
    }
}
