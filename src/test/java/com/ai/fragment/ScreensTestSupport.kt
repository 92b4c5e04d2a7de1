package com.ai.fragment

import android.os.Looper
import app.stats.AppInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ScreensRoutes
import standin.server.StandInServer

/** The start the screen tests share: the SDK start as App.onBaseContextAttached makes it, and the stand-in content API. */
object ScreensTestSupport {

    fun start() {
        AppInfo.initSdk(RuntimeEnvironment.getApplication(), 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0)
        StandInServer.start()
        ScreensRoutes.install()
    }

    /** Runs the main looper until the condition holds (the content API answers on background threads). */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
