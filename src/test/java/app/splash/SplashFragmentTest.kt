package app.splash

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.activation2.SdkCore
import app.analytics.events.VelreZoPayRepo
import app.attribution.UserAttributionQueryer
import app.attribution.UserAttributionQueryer.AttributionType
import app.attribution.UserPrivacyPrefs
import app.stats.AppInfo
import app.stats2.ReportDefaults
import app.vip.IapModule
import app.vip.VipTestSupport
import base.launch.state.LaunchState
import core.app.launch.splash.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import standin.server.VipRoutes
import java.time.Duration

/** The splash in a plain host (the app's is the launcher SplashActivity, see LauncherTest): privacy dialog, consent, loading, goods preload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashFragmentTest {

    /**
     * The application the program keeps (AppInfo keeps the first one of this JVM, as a process keeps its one):
     * consent is saved and read there, so each test starts there with none.
     */
    private lateinit var app: Context

    @Before
    fun freshInstall() {
        AppInfo.initSdk(RuntimeEnvironment.getApplication(), 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0)
        app = AppInfo.getContext()
        app.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE).edit().clear().commit()
        // Frames come as the looper's clock moves (unpaused, each frame moves the clock on by itself).
        ShadowChoreographer.setPaused(true)
    }

    private fun consentSavedEarlier() = app.getSharedPreferences("UserPrivacy", Context.MODE_PRIVATE).edit().putBoolean("UserPrivacy", true).commit()

    private fun open(): Pair<FragmentActivity, SplashFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SplashFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun theFirstRefusalAsksAgainAndTheSecondClosesTheApp() {
        val (activity, fragment) = open()
        val root = fragment.requireView()
        val dialog = root.findViewById<View>(R.id.rlPrivacyDialog)!!
        val confirm = root.findViewById<View>(R.id.rlPrivacyConfirmPanel)!!
        assertEquals(View.VISIBLE, dialog.visibility)

        root.findViewById<View>(R.id.tvPrivacyReject)!!.performClick()
        assertEquals(View.GONE, dialog.visibility)
        assertEquals(View.VISIBLE, confirm.visibility)
        assertFalse(activity.isFinishing)

        root.findViewById<View>(R.id.tvPrivacyRefuse1)!!.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app))
    }

    @Test
    fun agreeingSavesConsentStartsTheSdksAndQueriesTheAttribution() {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        val (_, fragment) = open()
        val root = fragment.requireView()
        root.findViewById<View>(R.id.tvPrivacyReject)!!.performClick()
        root.findViewById<View>(R.id.tvPrivacyConfirmAgree)!!.performClick()

        assertTrue(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(app))
        assertTrue(SdkCore.getInstance().config is ReportDefaults)
        assertEquals(AttributionType.NATURAL, UserAttributionQueryer.getSavedAttribution(app))
        assertTrue(LaunchState.splashStarted)
        assertEquals(View.GONE, root.findViewById<View>(R.id.rlPrivacyConfirmPanel)!!.visibility)
    }

    @Test
    fun aLaterStartShowsTheProgressForAtLeastItsDelayThenFinishes() {
        consentSavedEarlier()
        val shown = System.currentTimeMillis()
        val (_, fragment) = open()
        val root = fragment.requireView()
        val finished = ViewModelProvider(fragment).get(SplashViewModel::class.java).splashFinished()
        val progress = root.findViewById<ProgressBar>(R.id.progressBar)!!
        assertEquals(View.GONE, root.findViewById<View>(R.id.rlPrivacyDialog)!!.visibility)
        assertEquals(View.VISIBLE, progress.visibility)
        assertNull(finished.value)

        // The splash counts its delay on the wall clock: the looper's clock follows it here.
        while (finished.value == null && System.currentTimeMillis() - shown < 10_000) {
            Thread.sleep(20)
            idle(20)
        }
        assertEquals(true, finished.value)
        assertTrue(System.currentTimeMillis() - shown >= fragment.delayMillis)
        idle(fragment.delayMillis)
        assertEquals(100, progress.progress)
    }

    @Test
    fun leavingBeforeTheProgressEndsDoesNotCrash() {
        consentSavedEarlier()
        // Installed by no store and nothing saved: the attribution query keeps retrying. (The queryer
        // keeps the preferences it opened first, with an earlier test's attribution: it opens them again.)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
        app.getSharedPreferences("UserAttribution", Context.MODE_PRIVATE).edit().clear().commit()
        UserAttributionQueryer::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        val (activity, fragment) = open()
        idle(fragment.delayMillis / 2)
        // The progress has started and no attribution came yet: its end feeds the default one.
        assertNull(UserAttributionQueryer.getSavedAttribution(app))
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // The animator left running reached 100 and called requireContext on the removed fragment.
        idle(fragment.delayMillis)
    }

    @Test
    fun theLoadingPreloadsTheVipGoodsASecondLater() {
        VipTestSupport.start()
        fun goodsAsked() = VipRoutes.requests().count { it.optString("path") == "/stream/v2/goods" }
        VipTestSupport.await("the module's own preload") { VelreZoPayRepo.getRules() != null }
        IapModule.getInstance().getCache().clear()
        consentSavedEarlier()
        open()
        idle(900)
        assertEquals(1, goodsAsked())
        idle(200)
        VipTestSupport.await("the splash's preload") { goodsAsked() == 2 && VelreZoPayRepo.getRules() != null }
    }
}
