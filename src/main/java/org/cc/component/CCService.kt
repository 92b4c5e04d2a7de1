/*
 * Starts itself through launch and, on each start command whose intent action matches, passes the
 * intent's string-array extra to CloudSync.addTags.
 */
package org.cc.component

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.stats.AppInfo
import app.auth.CloudSync

class CCService : Service() {

    /**
     * Binding is not supported, so the service can only be started.
     */
    final override fun onBind(intent: Intent) = null

    final override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Null when either the intent or its action is null.
        val action = intent?.run {
            getAction() ?: return@run null
        }
        if(action == "") {
            val extras = intent?.getStringArrayExtra("")
            // A missing extra skips tagging, while an empty array still calls addTags with no
            // tags.
            if(extras != null) {
                CloudSync.addTags(*extras)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /** Starts this service with the given intent; start failures are ignored. */
        fun launch(intent: Intent) {
            val c = AppInfo.getContext()
            // Replaces any component already set, so the intent always targets this service.
            intent.setClass(c, CCService::class.java)
            try { c.startService(intent) } catch(e: Exception) {}
        }
    }
}
