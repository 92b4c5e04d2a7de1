/*
 * Routes each received broadcast by its action: map payloads and string arguments go to the
 * UpdateHandler as numbered messages, while task types and tag updates go to CloudSync as events.
 * Intents are dropped when null, when reading the serializable extra throws, or when the app is
 * not debuggable. For the sdkKey action a delayed background task posts USER_TAGS_UPDATED, guarded
 * by the pending flag.
 */
package app.telemetry

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.auth.CloudSync
import app.keyword.KeywordManager
import app.stats.AppInfo
import app.stats2.ReportFacade
import app.telemetry.CheckTrigger as TaskType
import bolts.Continuation
import bolts.Task
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Dispatches local broadcasts by their action, either to the [UpdateHandler]
 * as messages or directly to [CloudSync] as events.
 */
class UpdateReceiver(private val handler: UpdateHandler) : BroadcastReceiver() {

    private val pending = AtomicBoolean(false)


    object TagsUpdateContinuation : Continuation<Void, Any?> {
        /**
         * Runs once the delay completes and posts `USER_TAGS_UPDATED`.
         */
        override fun then(task: Task<Void>): Any? {
            val scopeUpdateMetadata = CloudSync.extras
            CloudSync.postEvent(TaskType.USER_TAGS_UPDATED)
            return null
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return
        var hasPayload = false
        // Any exception thrown while reading the serializable extra ends handling before the
        // action is looked at.
        try {
            intent.getSerializableExtra("")
            hasPayload = true
        } catch (e: Exception) {
            hasPayload = false
        }
        if (!hasPayload) {
            return
        }
        val action = intent.action

        if (!AppInfo.isDebuggable()) {
            return
        }
        if ("" == action) {
            val payload = intent.getSerializableExtra("")
            // Only a HashMap payload is forwarded, as message 2; any other payload falls through
            // without a message.
            if (payload != null && payload is HashMap<*, *>) {
                val body = payload as HashMap<String, Any>
                handler.sendMessage(handler.obtainMessage(2, body))
                return
            }
        } else if ("" == action) {
            val payload = intent.getSerializableExtra("")
            if (payload != null && payload is HashMap<*, *>) {
                val query = payload as HashMap<String, Any>
                handler.sendMessage(handler.obtainMessage(3, query))
                return
            }
        } else if (TextUtils.equals("", action)
            || TextUtils.equals(CloudSync.getNetworkAction(), action)
        ) {
            val taskType = intent.getSerializableExtra("")
            if (taskType != null && taskType is TaskType) {
                CloudSync.dispatchEvent(taskType as TaskType)
            }
            return
        } else if (TextUtils.equals("", action)) {
            // Removing queued message 4 first collapses bursts of this broadcast into a single
            // pending message.
            handler.removeMessages(4)
            handler.sendEmptyMessage(4)
            return
        } else if (TextUtils.equals("", action)) {
            val argument = intent.getStringExtra("")
            if (argument != null) {
                // Drops any still-queued message 5 so only the newest argument is handled.
                handler.removeMessages(5)
                handler.sendMessage(handler.obtainMessage(5, argument))
                return
            }
        } else if (TextUtils.equals(KeywordManager.EMPTY, action)) {
            CloudSync.postEvent(TaskType.USER_TAGS_UPDATED)
            return
        } else if (TextUtils.equals(ReportFacade.sdkKey, action)) {
            if (!pending.get()) {
                // After 3000 ms TagsUpdateContinuation runs on the background executor; pending is
                // set after scheduling and never cleared here, so later sdkKey broadcasts to this
                // receiver schedule nothing.
                Task.delay(3000L).continueWith(TagsUpdateContinuation, Task.BACKGROUND_EXECUTOR)
                pending.set(true)
            }
        }
    }

    companion object
}
