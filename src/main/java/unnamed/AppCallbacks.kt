package unnamed

import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import callbacks.CallbackHolder
import com.facebook.internal.n_2
import com.google.android.exoplayer2.f_2
import com.google.android.exoplayer2.source.ads.a_2
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment
import features.FeatureHandler
import listeners.Listeners
import safety.CrashGuard
import java.io.Serializable

class AppCallbacks() :
    Listeners.Event<CallbackHolder>,
    n_2.a_2,
    f_2.a_2<f_2>,
    Preference.d_2 {

    /**
     * The arguments are unused, so this acts the same as the no-argument constructor.
     */
    constructor(eventInfo: CallbackHolder.EventInfo, first: Int, second: Int) : this()

    companion object {
        @JvmStatic
        fun createHandler(s: String, s1: String, i: Int): NullCheckAction {
            return NullCheckAction(i)
        }

        @JvmStatic
        fun concatParts(s: String, i: Int, s1: String, i1: Int, s2: String): String {
            return "$s$i$s1$i1$s2"
        }
    }

    override fun d(preference: Preference, serializable: Serializable): Boolean {
        return AppearanceFragment.onBlurChanged(preference, serializable)
    }

    /**
     * Missing arrays become empty ones. Missing primitives read as Bundle defaults, 0 or false.
     */
    override fun f(bundle: Bundle): f_2 {
        val adGroupTimesUs = bundle.getLong(a_2.a_3.r)
        val adGroupCount = bundle.getInt(a_2.a_3.x)
        val removedAdGroupCount = bundle.getInt(a_2.a_3.T)
        val adUris = bundle.getParcelableArrayList<Uri>(a_2.a_3.y)
        val adGroupStates = bundle.getIntArray(a_2.a_3.H)
        val adDurationsUs = bundle.getLongArray(a_2.a_3.L)
        val contentDurationUs = bundle.getLong(a_2.a_3.M)
        val isServerSideInsertedAdGroup = bundle.getBoolean(a_2.a_3.Q)

        return a_2.a_3(
            adGroupTimesUs,
            adGroupCount,
            removedAdGroupCount,
            adGroupStates ?: IntArray(0),
            adUris?.toTypedArray() ?: arrayOf(),
            adDurationsUs ?: LongArray(0),
            contentDurationUs,
            isServerSideInsertedAdGroup
        )
    }

    override fun g(z: Boolean) {
        if (z) {
            // Starts only when z is true and CrashGuard has not disabled FeatureHandler. Any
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

    override fun invoke(listener: CallbackHolder) {
        // Nothing is delivered to the listener
    }
}
