package app.core.view

import android.view.View

/** Click wiring that lets one click through per 500 ms. */
class ClickHelper {
    companion object {
        private const val INTERVAL = 500L

        @JvmStatic
        fun <T : View> setOnClick(view: T, block: (T) -> Unit) {
            var last = 0L
            view.setOnClickListener {
                val now = android.os.SystemClock.elapsedRealtime()
                if (last == 0L || now - last >= INTERVAL) {
                    last = now
                    block(view)
                }
            }
        }
    }
}
