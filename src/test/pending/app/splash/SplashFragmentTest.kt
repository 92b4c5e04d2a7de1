package app.splash

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.attribution.UserAttributionQueryer
import app.attribution.UserPrivacyPrefs
import app.stats.AppInfo
import base.launch.state.LaunchState
import core.app.launch.splash.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SplashFragmentTest {

    private fun open(): Pair<AppCompatActivity, SplashFragment> {
        AppInfo.initSdk(RuntimeEnvironment.getApplication(), 104, "1.3.2.101.1007", false, "com.zalnodor.wallpaperaccts", 0, 0)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SplashFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    @Test
    fun refusingOnceAsksAgainAndAgreeingSavesConsentQueriesAttributionAndFinishesAfterTheDelay() {
        val (activity, fragment) = open()
        val root = fragment.view!!
        val dialog = root.findViewById<View>(R.id.rlPrivacyDialog)!!
        val confirm = root.findViewById<View>(R.id.rlPrivacyConfirmPanel)!!
        assertEquals(View.VISIBLE, dialog.visibility)

        // The first refusal only swaps to the confirm panel.
        root.findViewById<View>(R.id.tvPrivacyReject)!!.performClick()
        assertEquals(View.GONE, dialog.visibility)
        assertEquals(View.VISIBLE, confirm.visibility)
        assertFalse(activity.isFinishing)

        val finished = ViewModelProvider(fragment).get(SplashViewModel::class.java).splashFinished()
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, "com.android.vending", "com.android.vending")
        root.findViewById<View>(R.id.tvPrivacyConfirmAgree)!!.performClick()
        val context = RuntimeEnvironment.getApplication()
        assertTrue(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(context))
        assertTrue(LaunchState.splashStarted)
        assertEquals(View.GONE, confirm.visibility)
        assertEquals(View.VISIBLE, root.findViewById<ProgressBar>(R.id.progressBar)!!.visibility)
        assertNull(finished.value)

        // The attribution answers at once (an app-store install); the splash still waits out its delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fragment.delayMillis - 100))
        assertNull(finished.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(true, finished.value)
        assertEquals(100, root.findViewById<ProgressBar>(R.id.progressBar)!!.progress)
        assertNotNull(UserAttributionQueryer.getSavedAttribution(context))
    }

    @Test
    fun refusingOnTheConfirmPanelClosesTheApp() {
        val (activity, fragment) = open()
        val root = fragment.view!!
        root.findViewById<View>(R.id.tvPrivacyReject)!!.performClick()
        root.findViewById<View>(R.id.tvPrivacyRefuse1)!!.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(UserPrivacyPrefs.INSTANCE.isPrivacyAccepted(RuntimeEnvironment.getApplication()))
    }
}
