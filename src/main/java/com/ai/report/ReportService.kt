package com.ai.report

import analytics.events.AnalyticsEvents

/** Page and button events of the my page. */
object ReportService {
    @JvmStatic
    fun showPage(name: String, page: String) {
        AnalyticsEvents.logDisplayEvent(name, page, "page", null, null, null, null, null, null, null, null)
    }

    @JvmStatic
    fun clickBtn(name: String, page: String) {
        AnalyticsEvents.logItemClick(name, page, null, "button", null, null, null, null, null, null, null, null, null, null, null, null, null)
    }
}
