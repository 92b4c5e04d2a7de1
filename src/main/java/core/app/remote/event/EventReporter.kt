package core.app.remote.event

import analytics.events.AnalyticsEvents

/** Page, show and click events of the launch screens, sent through AnalyticsEvents. */
object EventReporter {
    @JvmStatic
    fun trackPage(eventPoint: String, extraEventAttr1: String? = null, extraEventAttr2: String? = null, extraEventAttr3: String? = null) {
        AnalyticsEvents.logDisplayEvent(eventPoint, extraEventAttr1, extraEventAttr2, extraEventAttr3, null, null, null, "page", null, null, null)
    }

    @JvmStatic
    fun trackShow(eventPoint: String, extraEventAttr1: String? = null, extraEventAttr2: String? = null, extraEventAttr3: String? = null) {
        AnalyticsEvents.logDisplayEvent(eventPoint, extraEventAttr1, extraEventAttr2, extraEventAttr3, null, null, null, null, null, null, null)
    }

    @JvmStatic
    fun trackClick(eventPoint: String, extraEventAttr1: String? = null, extraEventAttr2: String? = null, extraEventAttr3: String? = null) {
        AnalyticsEvents.logItemClick(eventPoint, extraEventAttr1, extraEventAttr2, extraEventAttr3, null, null, null, null, null, null, null, null, null, null, null, null, null)
    }
}
