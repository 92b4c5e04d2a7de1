package com.ai.analytics.event

import analytics.events.AnalyticsEvents

/** Show and click events of the wallpaper screens. */
object EventLogger {
    @JvmStatic
    fun logShow(eventName: String, location: String? = null, page: String? = null) {
        AnalyticsEvents.logDisplayEvent(eventName, page, null, location, null, null, null, null, null, null, null)
    }

    @JvmStatic
    fun logClick(eventName: String, location: String? = null, page: String? = null) {
        AnalyticsEvents.logItemClick(eventName, page, null, null, location, null, null, null, null, null, null, null, null, null, null, null, null)
    }
}
