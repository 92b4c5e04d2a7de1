package com.ai.analytics.event

import analytics.events.AnalyticsEvents

/** Show and click events of the discover (AI-create) screen. */
object EventReporter {
    @JvmStatic
    fun reportClick(name: String, fromSource: String?, type: String?, text: String?, flag: String?, container: String?) {
        AnalyticsEvents.logItemClick(name, fromSource, null, type, text, null, null, null, null, flag, container, null, null, null, null, null, null)
    }

    @JvmStatic
    fun reportShow(name: String, fromSource: String?, type: String?, text: String?, style: String?, container: String?,
                   flag: String?, contentId: String?, animation: String?) {
        AnalyticsEvents.logDisplayEvent(name, fromSource, type, text, animation, style, null, container, flag, null, contentId)
    }
}
