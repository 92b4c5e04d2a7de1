package bzxq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.adapter.WallpaperItemAdapter
import app.core.model.WallpaperInfo
import app.model.ClassifyInfo
import com.zalnodor.wallpaperaccts.R

/** One subject's wallpapers. */
class SubjectDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subject_detail)
        val subject = ClassifyInfo(
            intent.getLongExtra(EXTRA_ID, 0), intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_TITLE),
            (intent.getStringArrayExtra(EXTRA_URLS) ?: emptyArray()).mapIndexed { i, url -> WallpaperInfo(i.toLong(), null, url) }
        )
        findViewById<TextView>(R.id.subject_detail_title)!!.text = subject.name
        findViewById<RecyclerView>(R.id.subject_detail_list)!!.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = WallpaperItemAdapter(null, subject).apply { setItems(subject.items) }
        }
    }

    companion object {
        const val EXTRA_ID = "subject_id"
        const val EXTRA_NAME = "subject_name"
        const val EXTRA_TITLE = "subject_title"
        const val EXTRA_URLS = "subject_urls"

        @JvmStatic
        fun startActivity(activity: Activity, info: ClassifyInfo, requestCode: Int) {
            val intent = Intent(activity, SubjectDetailActivity::class.java)
                .putExtra(EXTRA_ID, info.id)
                .putExtra(EXTRA_NAME, info.name)
                .putExtra(EXTRA_TITLE, info.title)
                .putExtra(EXTRA_URLS, info.items.map { it.url }.toTypedArray())
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
