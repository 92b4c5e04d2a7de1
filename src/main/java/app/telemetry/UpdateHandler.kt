package app.telemetry

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.auth.CloudSync

/**
 * Runs the requests UpdateReceiver hands on, on the sync thread: 2 serves the given values, 3 the
 * given config files (name to its values), 4 syncs now, 5 drops the named value.
 */
class UpdateHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            2 -> CloudSync.applyValues(msg.obj as Map<*, *>)
            3 -> CloudSync.applyFiles(msg.obj as Map<*, *>)
            4 -> CloudSync.refresh()
            5 -> CloudSync.removeKeys(listOf(msg.obj as String))
        }
    }
}
