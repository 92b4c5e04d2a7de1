package com.ai.wallpaper.helper

import android.content.Context
import app.stats.AppInfo
import com.ai.event.GrantWallpaperServiceEvent
import org.greenrobot.eventbus.EventBus

/**
 * Whether the user has let the app change the wallpaper for subscribed subjects; granting is kept
 * in preferences and announced with GrantWallpaperServiceEvent.
 */
object WallpaperServiceHelper {
    private const val PREFS = "wallpaper_service"
    private const val KEY_GRANTED = "granted"

    private fun prefs() = AppInfo.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun isServiceGranted(): Boolean = prefs().getBoolean(KEY_GRANTED, false)

    @JvmStatic
    fun grant() {
        prefs().edit().putBoolean(KEY_GRANTED, true).apply()
        EventBus.getDefault().post(GrantWallpaperServiceEvent())
    }
}
