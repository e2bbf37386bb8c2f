package app.analytics

import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import events.AnalyticsEvent

object Analytics
{
    fun logEvent(name: String) {
        AppUtils.execute(AnalyticsEvent(name, 1))
    }

    lateinit var firebaseAnalytics : FirebaseAnalytics
    var facebookLogger : AppEventsLogger? = null

    // Lets callers check the lateinit firebaseAnalytics before reading it, which would otherwise
    // throw.
    val isFirebaseInitialized: Boolean
        get() = this::firebaseAnalytics.isInitialized
}
