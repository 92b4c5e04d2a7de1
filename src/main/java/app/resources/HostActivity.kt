package app.resources

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Activity base of the native pages: lets a page put its toolbar under the status bar. */
open class HostActivity : AppCompatActivity() {

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    fun setStatusBarHeight(view: View) {
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }
}
