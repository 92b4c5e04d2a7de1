package core.app.launch

import analytics.events.AnalyticsEvents

/** Reports the attribution the splash went on with. */
object AttributionReporter {
    @JvmStatic
    fun report(attribute: AttributionRepository.Attribute) {
        AnalyticsEvents.logDisplayEvent("UserAttribution", "SplashPage", attribute.name, null, null, null, null, null, null, null, null)
    }
}
