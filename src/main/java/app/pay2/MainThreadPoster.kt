/*
 * Runs Runnables on the Android main thread, either at once or after a delay, through one shared
 * Handler bound to the main Looper.
 */
package app.pay2

import android.os.Handler
import android.os.Looper

object MainThreadPoster {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    fun postDelayed(task: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(task, delayMillis)
    }
}
