package core.ui.click.listener

import android.os.SystemClock
import android.view.View

/** A click listener that lets one click through per interval (500 ms). */
abstract class OnSingleClickListener(private val interval: Long = 500L) : View.OnClickListener {
    private var lastClick = 0L

    abstract fun onSingleClick(v: View)

    final override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return
        lastClick = now
        onSingleClick(v)
    }
}
