package app.mypage

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import account.model.AccountRecord
import app.account.login.AccountSession
import app.constants.RecordAdapter
import app.constants.RecordsEvent
import app.resources.HostActivity
import app.vip.VipTestSupport
import com.ai.app.R
import com.ai.fragment.ScreensTestSupport
import com.ai.fragment.ScreensTestSupport.waitFor
import com.ai.data.AiHistoryRecord
import com.bumptech.glide.request.target.DrawableImageViewTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import screens.PreviewSheet
import screens.SettingsActivity
import screens.WorkDetailActivity
import standin.server.ScreensRoutes
import standin.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyPageFragmentTest {

    private fun record(i: Int) = """{"id":"r$i","type":${i % 3},"mode":1,"title":"Work $i","meta":{"type":"${if (i == 0) 1 else 0}"},"output":{"url":"https://app.example/media/r$i.png"}}"""

    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 600)
    }

    @Test
    fun signedInUsersRecordsPageOnScrollOpenTheirScreensAndFollowRecordsEvents() {
        val app = RuntimeEnvironment.getApplication()
        ScreensTestSupport.start()
        VipTestSupport.start("1001")
        ScreensRoutes.records["1001"] = (0 until 31).map { record(it) }
        val account = AccountRecord().apply { supaNo = "1001"; nickName = "Ann"; loginType = 1; accountStatus = 4; sessionStatus = 1 }
        account.saveAccount(app, account)

        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = MyPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.view!!
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)!!
        val adapter = list.adapter as RecordAdapter
        waitFor("first page") { adapter.itemCount == 30 }
        val asked = StandInServer.start().received("app.example").filter { it.path == "/api/records" }
        assertEquals("page=1&size=30&userId=1001", asked.single().query)
        assertEquals("Ann", root.findViewById<android.widget.TextView>(R.id.nickname_text)!!.text.toString())
        assertEquals("ID: 1001", root.findViewById<android.widget.TextView>(R.id.user_id)!!.text.toString())
        // The VIP stand-in answers unpaid: the page shows not-a-member.
        val status = root.findViewById<android.widget.TextView>(R.id.member_status)!!
        waitFor("membership") { status.text.toString() == app.getString(R.string.vip_status) }

        // Scrolling to the end loads the next page (the cursor moved on to page 2).
        layout(list)
        list.scrollBy(0, 100000)
        waitFor("second page") { adapter.itemCount == 31 }
        assertEquals("page=2&size=30&userId=1001", StandInServer.start().received("app.example").filter { it.path == "/api/records" }.last().query)

        // Records open by their mode: 0 the detail screen, 1 the preview sheet.
        list.scrollToPosition(0)
        layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(WorkDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("Work 0", detail.getStringExtra(WorkDetailActivity.EXTRA_TITLE))
        assertEquals(31, WorkSheet.workIds.size)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(PreviewSheet::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        root.findViewById<View>(R.id.rl_setting)!!.performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A failed change only redraws: the cards shown are still the ones a click hands on.
        EventBus.getDefault().post(RecordsEvent(error = RuntimeException("delete failed")))
        shadowOf(Looper.getMainLooper()).idle()
        layout(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(31, WorkSheet.workIds.size)

        // A refresh event replaces the list with its records.
        EventBus.getDefault().post(RecordsEvent(isRefresh = true, records = listOf(AiHistoryRecord.fromJson(JSONObject(record(5))))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, adapter.itemCount)

        // Its cell loads the output image; refreshed to a record with no output, the recycled cell drops that load.
        layout(list)
        val cell = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.record_image)!!
        assertNotNull(DrawableImageViewTarget(cell).request)
        EventBus.getDefault().post(RecordsEvent(isRefresh = true, records = listOf(AiHistoryRecord.fromJson(JSONObject(record(5).replace(Regex(""","output":\{[^}]*\}"""), ""))))))
        shadowOf(Looper.getMainLooper()).idle()
        layout(list)
        assertSame(cell, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.record_image))
        assertNull(DrawableImageViewTarget(cell).request)

        // The nickname editor saves a new name in the account.
        root.findViewById<View>(R.id.vip_badge)!!.performClick()
        root.findViewById<android.widget.EditText>(R.id.nickname)!!.setText("Bob")
        root.findViewById<View>(R.id.save_button)!!.performClick()
        assertEquals("Bob", root.findViewById<android.widget.TextView>(R.id.nickname_text)!!.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.nickname_editor)!!.visibility)
        assertEquals("Bob", AccountSession.getLoggedInAccount(app).nickName)
    }

    @Test
    fun theMembershipAnsweringAfterTheViewIsGoneDrawsNothing() {
        val app = RuntimeEnvironment.getApplication()
        ScreensTestSupport.start()
        VipTestSupport.start("1001")
        val account = AccountRecord().apply { supaNo = "1001"; nickName = "Ann"; loginType = 1; accountStatus = 4; sessionStatus = 1 }
        account.saveAccount(app, account)
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = MyPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The view goes (the fragment stays attached) before the membership answer is handled.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()

        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val scope = MyPageFragment::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(fragment) as CoroutineScope
            waitFor("the membership answer") { scope.coroutineContext[Job]!!.children.none() }
        } finally {
            thread.uncaughtExceptionHandler = before
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
