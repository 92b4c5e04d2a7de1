package com.ai.fragment

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import bzxq.SubjectDetailActivity
import com.ai.adapter.WallpaperSubjectAdapter
import com.bumptech.glide.request.target.DrawableImageViewTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.ai.fragment.ScreensTestSupport.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import standin.server.ScreensRoutes
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WallpaperSubjectFragmentTest {

    @Before
    fun setUp() {
        ScreensTestSupport.start()
        ScreensRoutes.subjects.clear()
        for (i in 1..12) {
            ScreensRoutes.subjects.add("""{"id":$i,"name":"Subject $i","title":"T$i","items":[{"id":${i * 10},"url":"https://app.example/media/w$i.png"}]}""")
        }
    }

    @Test
    fun subjectsLoadAndSubscribingWaitsForTheWallpaperServiceGrant() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WallpaperSubjectFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as WallpaperSubjectAdapter

        waitFor("first page") { adapter.itemCount == ScreensRoutes.SUBJECT_PAGE }
        assertEquals("page=1", StandInServer.start().received("app.example").first { it.path == "/api/wallpaper/subjects" }.query)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1) as WallpaperSubjectAdapter.SubjectHolder
        assertEquals("Subject 2", row.titleView.text.toString())
        assertEquals(View.GONE, fragment.view!!.findViewById<View>(R.id.layout_net_error)!!.visibility)

        // Subscribing needs the service: the guide shows, and granting completes the subscription.
        row.countView.performClick()
        assertTrue(!fragment.viewModel!!.isSubscribed(2))
        val guide = ShadowAlertDialog.getLatestDialog() as AlertDialog
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.viewModel!!.isSubscribed(2))
        list.layout(0, 0, 1080, 1920)
        val subscribed = list.findViewHolderForAdapterPosition(1) as WallpaperSubjectAdapter.SubjectHolder
        assertEquals(activity.getString(com.zalnodor.wallpaperaccts.R.string.screens_subscribed), subscribed.countView.text.toString())

        // A wallpaper of the row opens the subject's detail screen.
        val wallpapers = subscribed.listView
        wallpapers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        wallpapers.layout(0, 0, 1080, 300)
        wallpapers.getChildAt(0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SubjectDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Subject 2", started.getStringExtra(SubjectDetailActivity.EXTRA_NAME))

        // Unsubscribing needs no grant.
        subscribed.countView.performClick()
        assertTrue(!fragment.viewModel!!.isSubscribed(2))
    }

    @Test
    fun aWallpaperCellScrolledOntoAWallpaperWithoutImageDropsItsEarlierLoad() {
        // Subject 1 has twenty wallpapers with images, then twenty without.
        val items = (0 until 40).joinToString(",") { if (it < 20) """{"id":$it,"url":"https://app.example/media/w$it.png"}""" else """{"id":$it}""" }
        ScreensRoutes.subjects[0] = """{"id":1,"name":"Subject 1","title":"T1","items":[$items]}"""
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WallpaperSubjectFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("first page") { list.adapter!!.itemCount == ScreensRoutes.SUBJECT_PAGE }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val wallpapers = (list.findViewHolderForAdapterPosition(0) as WallpaperSubjectAdapter.SubjectHolder).listView
        wallpapers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        wallpapers.layout(0, 0, 1080, 300)
        assertNotNull(DrawableImageViewTarget(wallpapers.getChildAt(0) as ImageView).request)
        // Scrolled to the end, the cells of the first wallpapers are bound to ones without images.
        wallpapers.scrollBy(100000, 0)
        for (i in 0 until wallpapers.childCount) {
            assertNull(DrawableImageViewTarget(wallpapers.getChildAt(i) as ImageView).request)
        }
    }

    @Test
    fun aFailedLoadShowsTheNetworkErrorAndRetryLoadsAgain() {
        ScreensRoutes.subjects.clear()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WallpaperSubjectFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val error = fragment.view!!.findViewById<View>(R.id.layout_net_error)!!
        waitFor("empty state") { error.visibility == View.VISIBLE }
        assertEquals(activity.getString(com.zalnodor.wallpaperaccts.R.string.screens_no_data),
            fragment.view!!.findViewById<TextView>(R.id.empty_tips_text)!!.text.toString())

        ScreensRoutes.subjects.add("""{"id":7,"name":"Back","title":"B","items":[]}""")
        fragment.view!!.findViewById<TextView>(R.id.empty_action_text)!!.performClick()
        waitFor("list after retry") { error.visibility == View.GONE }
        assertEquals(1, fragment.adapter!!.itemCount)
    }

    @Test
    fun theViewCreatedAgainLeavesNoOldObserverAndScrollsAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WallpaperSubjectFragment()
        val fragments = activity.supportFragmentManager
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("first page") { fragment.adapter!!.itemCount == ScreensRoutes.SUBJECT_PAGE }

        // The destroyed view takes its observers with it.
        fragments.beginTransaction().detach(fragment).commitNow()
        assertFalse(fragment.viewModel!!.getSubjectList()!!.hasObservers())

        // The new view shows the kept subjects in a list that scrolls.
        fragments.beginTransaction().attach(fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor("the subjects again") { list.adapter!!.itemCount == ScreensRoutes.SUBJECT_PAGE }
        assertTrue(list.layoutManager!!.canScrollVertically())
    }
}
