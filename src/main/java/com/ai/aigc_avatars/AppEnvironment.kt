package com.ai.aigc_avatars

import android.app.Application
import app.prefs.PrefsClient

/**
 * The first step of App.onCreate in every process: registers the cross-process preferences
 * (PrefsClient's binder provider) that the SDKs started after it read and write.
 */
object AppEnvironment {
    @JvmStatic
    fun init(application: Application) {
        PrefsClient.initialize(application)
    }
}
