/*
 * Adapts four callback interfaces onto existing code: preference changes go to
 * AppearanceFragment.onBlurChanged, bundles are rebuilt as ad groups, a completed feature check
 * may start FeatureHandler under CrashGuard, and analytics events are accepted but dropped. The
 * companion factories all build a NullCheckAction from the integer alone and never read the
 * strings they take. No state is kept between calls, so the callbacks can be called in any order.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import features.FeatureHandler
import eventing.ListenerRegistry as Listeners
import safety.CrashGuard
import java.io.Serializable

class AppCallbacks() :
    Listeners.Event<AnalyticsListener>,
    FeatureManager.Callback,
    Bundleable.Creator<Bundleable>,
    Preference.OnPreferenceChangeListener {

    /**
     * The secondary constructor drops all three arguments and builds the same stateless object as
     * the primary one.
     */
    constructor(eventInfo: AnalyticsListener.EventTime, first: Int, second: Int) : this()

    companion object {
        @JvmStatic
        fun createHandler(s: String, s1: String, i: Int): NullCheckAction {
            // Both strings are ignored, and i becomes the NullCheckAction kind: 0 makes it cast to
            // DialogInterface, and any other value makes it cast to Boolean.
            return NullCheckAction(i)
        }

        @JvmStatic
        fun create(s: String, s1: String, i: Int): NullCheckAction = createHandler(s, s1, i)

        @JvmStatic
        fun dismissAction(s: String, s1: String, i: Int): NullCheckAction = createHandler(s, s1, i)

        @JvmStatic
        fun emptyAction(s: String, s1: String, i: Int): NullCheckAction = createHandler(s, s1, i)

        @JvmStatic
        fun concatParts(s: String, i: Int, s1: String, i1: Int, s2: String): String {
            // Joins the five parts with no separators, so ("a", 1, "b", 2, "c") gives "a1b2c".
            return "$s$i$s1$i1$s2"
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The Boolean result tells the preference framework whether to keep newValue.
        return AppearanceFragment.onBlurChanged(preference, newValue)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle)
    }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // Starts only when enabled is true and CrashGuard has not disabled FeatureHandler. Any
            // throwable goes to CrashGuard instead of propagating.
            if (!CrashGuard.isDisabled(FeatureHandler::class.java)) {
                try {
                    FeatureHandler.enabled = true
                    FeatureHandler.start()
                } catch (e: Throwable) {
                    CrashGuard.handle(FeatureHandler::class.java, e)
                }
            }
        }
    }

    override fun invoke(listener: AnalyticsListener) {
        // Nothing is delivered to the listener
    }
}
