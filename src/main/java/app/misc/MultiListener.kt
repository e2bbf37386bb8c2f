/*
 * One class implements several unrelated callback interfaces, and each override does a single
 * small job with no shared state. The jobs are releasing a DRM session reference, wrapping a list
 * as an IterableObservable, reading the target SDK, starting FeatureToggle when enabled,
 * type-checking a playback listener and ignoring failures. The secondary constructor discards its
 * event time and error.
 */
package app.misc

import androidx.media3.exoplayer.analytics.AnalyticsListener as PlaybackListener
import android.content.Context
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.drm.DrmSessionManager
import views.ViewFinder
import com.facebook.internal.FeatureManager
import com.google.android.exoplayer2.source.SampleQueue
import com.google.android.gms.tasks.OnFailureListener
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import features.FeatureToggle
import functions.ValueMapper
import listeners.ListenerRegistry
import platform.LibraryVersionInfo
import playback.Receiver
import safety.CrashGuard
import streams.IterableObservable
import java.util.HashMap

class MultiListener() : ValueMapper, ListenerRegistry.Notifier, DrmSessionManager.DrmSessionReference, FeatureManager.Callback,
    Receiver, LibraryVersionInfo.ValueExtractor, OnFailureListener {

    constructor(eventTime: PlaybackListener.EventTime, error: ExoPlaybackException) : this()

    override fun accept(value: Any?) {
        // The value goes to sharedSampleDrmSessionReference, and the reference it returns is
        // released at once.
        sharedSampleDrmSessionReference(value).release()
    }

    override fun apply(value: Any?): Any? {
        // A value that is not a List makes the cast throw before requireNonNull runs.
        val list = value as List<*>
        ViewFinder.requireNonNull(list, "source is null")
        return IterableObservable(list)
    }

    override fun getTargetSdkVersion(context: Context): String {
        // This returns an empty string when applicationInfo is null.
        return context.applicationInfo?.targetSdkVersion?.toString() ?: ""
    }

    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // Startup is skipped while CrashGuard reports FeatureToggle as crashing, and errors
            // from start go to handleThrowable instead of propagating.
            if (!CrashGuard.isCrashing(FeatureToggle::class.java)) {
                try {
                    // The flag is set before start, so it stays true even if start throws.
                    FeatureToggle.isEnabled = true
                    FeatureToggle.start()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(FeatureToggle::class.java, e)
                }
            }
        }
    }

    override fun invoke(listener: Any?) {
        // Only checks the listener's type.
        listener as PlaybackListener
    }

    override fun onFailure(exception: Exception) {
        // Reads the field; the failure itself is ignored.
        DialerActivityv2.placeholderCode
    }

    override fun release() {}

    companion object {
        @JvmStatic
        fun putEntries(valueA: Int, map: HashMap<String, Int>, key: String, valueB: Int, keyB: String) {
            map[key] = valueA
            map[keyB] = valueB
        }
    }
}
