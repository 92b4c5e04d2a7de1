package screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ai.data.AiHistoryRecord

/** A quick look at one of the given records. */
class PreviewSheet : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val position = intent.getIntExtra(EXTRA_POSITION, 0)
        showRecordPage(intent.getStringArrayExtra(EXTRA_TITLES)?.getOrNull(position), intent.getStringArrayExtra(EXTRA_URLS)?.getOrNull(position))
    }

    companion object {
        const val EXTRA_TITLES = "titles"
        const val EXTRA_URLS = "urls"
        const val EXTRA_POSITION = "position"

        @JvmStatic
        fun startActivity(activity: Activity, records: List<AiHistoryRecord>, position: Int) {
            activity.startActivity(Intent(activity, PreviewSheet::class.java)
                .putExtra(EXTRA_TITLES, records.map { it.title }.toTypedArray())
                .putExtra(EXTRA_URLS, records.map { it.output?.url }.toTypedArray())
                .putExtra(EXTRA_POSITION, position))
        }
    }
}
