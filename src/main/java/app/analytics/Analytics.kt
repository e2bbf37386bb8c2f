/*
 * Holds shared analytics state: each event call wraps a name and a count (1 when omitted) in an
 * AnalyticsEvent for AppUtils.execute, while the lateinit Firebase handle must be assigned before
 * use, checked through isFirebaseInitialized.
 */
package app.analytics

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import analytics.AnalyticsEvent

object Analytics
{
    fun logEvent(name: String) {
        AppUtils.execute(AnalyticsEvent(name, 1))
    }

    fun logEvent(name: String, count: Int) {
        AppUtils.execute(AnalyticsEvent(name, count))
    }

    fun trackEvent(name: String) = logEvent(name)

    lateinit var firebaseAnalytics : FirebaseAnalytics
    var facebookLogger : AppEventsLogger? = null

    val isFirebaseInitialized: Boolean
        get() = this::firebaseAnalytics.isInitialized
}
