package com.ai.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ai.account.ui.WebViewActivity
import com.ai.adapter.AICreateAdapter
import com.ai.data.PromotionInfo
import com.bumptech.glide.request.target.DrawableImageViewTarget
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import com.ai.fragment.ScreensTestSupport.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.ScreensRoutes

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainAICreateFragmentTest {

    @Test
    fun placeholdersThenTheEmptyStateThenTheTitleReloadsBannersWhoseClickOpensTheLink() {
        ScreensTestSupport.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MainAICreateFragment.create("Discover")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as AICreateAdapter
        // Ten placeholders until the first load ends.
        assertEquals(10, adapter.itemCount)
        assertEquals(-1, (adapter.getData(0) as PromotionInfo).position)

        // The server has no banners: one empty item in a list that does not scroll.
        val empty = fragment.view!!.findViewById<View>(R.id.empty_view)!!
        waitFor("empty state") { empty.visibility == View.VISIBLE }
        assertEquals(1, adapter.itemCount)
        assertFalse(list.layoutManager!!.canScrollVertically())

        ScreensRoutes.promotions.add("""{"id":"b1","title":"Avatars","image":"https://app.example/media/b1.png","link":"https://app.example/avatars","position":0}""")
        ScreensRoutes.promotions.add("""{"id":"b2","title":"Wallpapers","link":"https://app.example/wallpapers","position":1}""")
        fragment.view!!.findViewById<View>(R.id.title_view)!!.performClick()
        waitFor("banners") { empty.visibility == View.GONE }
        assertEquals(2, adapter.itemCount)
        assertEquals("Avatars", (adapter.getData(0) as PromotionInfo).title)
        assertTrue(list.layoutManager!!.canScrollVertically())

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertTrue(started.extras.toString().contains("https://app.example/wallpapers"))

        // Once the range is set the first row loads its image; reloaded without one (a title tap at
        // least 500 ms after the last), the row drops that load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0) as AICreateAdapter.Holder
        assertNotNull(DrawableImageViewTarget(row.image).request)
        ScreensRoutes.promotions[0] = """{"id":"b1","title":"Avatars","link":"https://app.example/avatars","position":0}"""
        fragment.view!!.findViewById<View>(R.id.title_view)!!.performClick()
        waitFor("the reloaded banners") { (adapter.getData(0) as PromotionInfo).imageUrl == null }
        list.layout(0, 0, 1080, 1920)
        assertSame(row, list.findViewHolderForAdapterPosition(0))
        assertNull(DrawableImageViewTarget(row.image).request)
    }

    @Test
    fun theViewCreatedAgainShowsItsItemsAgain() {
        ScreensTestSupport.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MainAICreateFragment.create("Discover")
        val fragments = activity.supportFragmentManager
        val shown = { fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter!!.itemCount }
        fragments.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor("the first load") { shown() != 10 }
        val loaded = shown()
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        // The new list starts from its ten placeholders again, not from the old items, and loads.
        waitFor("the second load") { shown() != 10 }
        assertEquals(loaded, shown())
    }
}
