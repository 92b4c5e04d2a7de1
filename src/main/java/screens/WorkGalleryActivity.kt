package screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.mypage.WorkSheet

/** The records handed over in WorkSheet, opened at one of them; the list's paging cursor comes along. */
class WorkGalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val record = WorkSheet.workIds.getOrNull(intent.getIntExtra(EXTRA_POSITION, 0))
        showRecordPage(record?.title, record?.output?.url)
    }

    companion object {
        const val EXTRA_PAGE = "page_number"
        const val EXTRA_POSITION = "position"
        const val EXTRA_HAS_MORE = "has_more"
        const val EXTRA_SINGLE = "single"

        @JvmStatic
        fun start(activity: Activity, pageNumber: Long, position: Int, hasMore: Boolean, single: Boolean, extra: Bundle?) {
            val intent = Intent(activity, WorkGalleryActivity::class.java).putExtra(EXTRA_PAGE, pageNumber)
                .putExtra(EXTRA_POSITION, position).putExtra(EXTRA_HAS_MORE, hasMore).putExtra(EXTRA_SINGLE, single)
            extra?.let { intent.putExtras(it) }
            activity.startActivity(intent)
        }
    }
}
