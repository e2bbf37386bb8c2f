package analytics

import app.analytics.AppUtils

/** Logs a named analytics event (see [AnalyticsEvent]) off the calling thread. */
object EventLogger {

    @JvmStatic
    fun log(name: String, count: Int = 1) {
        AppUtils.logEvent(AnalyticsEvent(name, count))
    }

    @JvmStatic
    fun logEvent(name: String, count: Int = 1) = log(name, count)
}
