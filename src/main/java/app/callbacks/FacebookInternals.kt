package app.callbacks

import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.drm.DrmSessionEventListener

/**
 * Library state that the copied SDK callbacks read but the libraries keep internal or private,
 * reached by name through reflection (there is no public getter).
 */
object FacebookInternals {

    /** The install referrer the Facebook SDK stored (AppEventsLoggerImpl's internal getInstallReferrer()). */
    @JvmStatic
    fun installReferrer(): String? {
        val impl = Class.forName("com.facebook.appevents.AppEventsLoggerImpl")
        val companion = impl.getDeclaredField("Companion").get(null)
        return companion.javaClass.getMethod("getInstallReferrer").invoke(companion) as String?
    }
}

/** The playlist that owns one of ExoPlayer's per-source event forwarders (MediaSourceList, package-private). */
class ForwardingOwner(private val list: Any) {
    /** The playlist's event listener, the player's analytics collector. */
    val eventListener: AnalyticsCollector
        get() {
            val field = list.javaClass.getDeclaredField("eventListener")
            field.isAccessible = true
            return field.get(list) as AnalyticsCollector
        }
}

/**
 * The MediaSourceList that a MediaSourceList.ForwardingEventListener (private inner class, seen
 * through its public DrmSessionEventListener type) belongs to.
 */
val DrmSessionEventListener.`this$0`: ForwardingOwner
    get() {
        val field = javaClass.getDeclaredField("this$0")
        field.isAccessible = true
        return ForwardingOwner(field.get(this)!!)
    }
