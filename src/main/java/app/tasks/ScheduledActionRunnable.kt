package app.tasks

import android.os.Bundle
import androidx.media3.exoplayer.drm.b_2
import app.eventbus.Event
import app.eventbus.EventListener
import app.guard.CrashGuard
import app.media.SeekMapping
import com.facebook.login.x_2
import com.google.android.exoplayer2.source.m_2
import com.google.android.exoplayer2.source.n_2

class ScheduledActionRunnable(private val kind: Int, private val target: Any, private val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = target as b_2.a_2
                (argument as b_2).d(dispatcher.a, dispatcher.b)
            }
            1 -> {
                val tracker = target as x_2
                val params = argument as Bundle
                // Skipped while CrashGuard has disabled x_2; any Throwable goes to CrashGuard
                // instead of propagating.
                if (!CrashGuard.isDisabled(x_2::class.java)) {
                    try {
                        tracker.b.a(params, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(x_2::class.java, e)
                    }
                }
            }
            2 -> {
                val mediaSource = target as m_2
                val timeline = argument as SeekMapping
                // When V is set, the given mapping is replaced by a fixed one built from the
                // constant -9223372036854775807L.
                mediaSource.c0 = if (mediaSource.V == null) timeline else SeekMapping.Fixed(-9223372036854775807L)
                mediaSource.d0 = timeline.durationUs()
                // e0 holds only when j0 is false and the duration equals that constant; it then
                // selects 7 for f0, otherwise 1.
                mediaSource.e0 = !mediaSource.j0 && timeline.durationUs() == -9223372036854775807L
                mediaSource.f0 = if (mediaSource.e0) 7 else 1
                (mediaSource.g as n_2).y(
                    mediaSource.d0,
                    timeline.isSeekable(),
                    mediaSource.e0
                )
                // z() runs only while Z is false.
                if (!mediaSource.Z) {
                    mediaSource.z()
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
