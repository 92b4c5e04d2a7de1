package screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ai.data.AiHistoryRecord
import com.ai.data.EventParams

/** One record's detail: its title and output image. */
class WorkDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRecordPage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_URL))
    }

    companion object {
        const val EXTRA_MODE = "mode"
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
        const val EXTRA_POSITION = "position"
        const val EXTRA_META_TYPE = "meta_type"
        const val EXTRA_PARAMS = "event_params"

        /** The page the detail was opened from, as it looked then (its opening backdrop). */
        @JvmStatic
        var view: Bitmap? = null
            private set

        @JvmStatic
        fun setView(snapshot: Bitmap?) {
            view = snapshot
        }

        @JvmStatic
        fun start(activity: Activity, mode: Int, meta: AiHistoryRecord.Meta?, title: String?, url: String?,
                  extra: Bundle?, params: EventParams?, position: Int) {
            val intent = Intent(activity, WorkDetailActivity::class.java)
                .putExtra(EXTRA_MODE, mode).putExtra(EXTRA_META_TYPE, meta?.type).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_POSITION, position).putExtra(EXTRA_PARAMS, params?.toBundle())
            extra?.let { intent.putExtras(it) }
            activity.startActivity(intent)
        }
    }
}
