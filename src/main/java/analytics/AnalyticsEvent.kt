package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import core.AppContextHolder

/**
 * One analytics event, logged to Firebase Analytics under [name] when invoked. Callers hand it
 * to AppUtils (execute, logEvent, track...), which invokes it on a background thread. [count] is
 * sent as the event's "count" parameter; every caller passes 1 or leaves the default. Nothing is
 * logged while no application is held.
 */
class AnalyticsEvent(val name: String, val count: Int = 1) : () -> Unit {
    override fun invoke() {
        val application = AppContextHolder.application ?: return
        val params = Bundle().apply { putInt("count", count) }
        FirebaseAnalytics.getInstance(application).logEvent(name, params)
    }
}
