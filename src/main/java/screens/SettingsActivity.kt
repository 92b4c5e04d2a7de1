package screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalnodor.wallpaperaccts.R

/** The settings page opened from the my page. */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showRecordPage(getString(R.string.screens_settings), null)
    }

    companion object {
        const val EXTRA_FROM = "from_source"

        @JvmStatic
        fun startActivity(activity: Activity, from: String?) {
            activity.startActivity(Intent(activity, SettingsActivity::class.java).putExtra(EXTRA_FROM, from))
        }
    }
}
