@file:Suppress("INVISIBLE_REFERENCE") // LoginLogger is internal to the Facebook SDK
package app.tasks

import android.os.Bundle
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import app.eventbus.Event
import app.eventbus.EventListener
import safety.CrashGuard
import app.media.SeekMapping
import com.facebook.login.LoginLogger
import com.google.android.exoplayer2.source.MediaPeriod as ProgressiveMediaPeriod
import com.google.android.exoplayer2.source.ProgressiveMediaSource

class ScheduledActionRunnable(private val kind: Int, private val target: Any, private val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (argument as DrmSessionEventListener).onDrmKeysLoaded(dispatcher.windowIndex, dispatcher.mediaPeriodId)
            }
            1 -> {
                val tracker = target as LoginLogger
                val params = argument as Bundle
                // Skipped while CrashGuard has disabled LoginLogger; any Throwable goes to CrashGuard
                // instead of propagating.
                if (!CrashGuard.isDisabled(LoginLogger::class.java)) {
                    try {
                        tracker.logger.logEventImplicitly("fb_mobile_login_heartbeat", params)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(LoginLogger::class.java, e)
                    }
                }
            }
            2 -> {
                val mediaSource = target as ProgressiveMediaPeriod
                val timeline = argument as SeekMapping
                // When icyHeaders is set, the given mapping is replaced by a fixed one built from the
                // constant -9223372036854775807L.
                mediaSource.seekMap = if (mediaSource.icyHeaders == null) timeline else SeekMapping.Fixed(-9223372036854775807L)
                mediaSource.durationUs = timeline.durationUs()
                // isLive holds only when isLengthKnown is false and the duration equals that constant; it then
                // selects 7 for dataType, otherwise 1.
                mediaSource.isLive = !mediaSource.isLengthKnown && timeline.durationUs() == -9223372036854775807L
                mediaSource.dataType = if (mediaSource.isLive) 7 else 1
                (mediaSource.listener as ProgressiveMediaSource).onSourceInfoRefreshed(
                    mediaSource.durationUs,
                    timeline.isSeekable(),
                    mediaSource.isLive
                )
                // maybeFinishPrepare() runs only while prepared is false.
                if (!mediaSource.prepared) {
                    mediaSource.maybeFinishPrepare()
                }
            }
            else -> {
                // The entry's key is the listener; its value is ignored.
                val entry = target as Map.Entry<*, *>
                val rx = argument as Event
                (entry.component1() as EventListener).onEvent(rx)
            }
        }
    }
}
