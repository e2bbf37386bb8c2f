/*
 * Runs one of three deferred actions chosen by kind, casting target to the type that action needs.
 * Kind 0 restarts a Firestore stream that is waiting in backoff. Kind 1 records the first
 * front-of-queue draw time on an app start trace. Any other kind refreshes a tabs background
 * activity's layout. If target is not the type its kind expects, the cast throws a
 * ClassCastException.
 */
package app.dispatch

import com.google.firebase.firestore.util.Assert
import com.google.firebase.perf.util.Timer
import com.google.firebase.firestore.remote.AbstractStream
import com.google.firebase.perf.metrics.AppStartTrace
import com.zenvovo.phoneapp.ui.activities.morecustomization.TabsBackgroundActivity
import com.google.firebase.firestore.remote.Stream

class DispatchRunnable(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val stream = target as AbstractStream<*, *, *>
                val state = stream.state
                // The stream must still be in backoff; it is reset to Initial before start(), and
                // either failed assertion throws.
                Assert.hardAssert(state == Stream.State.Backoff, "State should still be backoff but was %s", state)
                stream.state = Stream.State.Initial
                stream.start()
                Assert.hardAssert(stream.isStarted(), "Stream should have started")
            }
            1 -> {
                val trace = target as AppStartTrace
                // Only the first run records anything; later runs find the timer set and do
                // nothing. The duration runs from the start timer to the new Timer, in
                // microseconds.
                if (trace.onDrawPostAtFrontOfQueueTime == null) {
                    trace.onDrawPostAtFrontOfQueueTime = Timer()
                    val startTime = trace.getStartTimerCompat().micros
                    val builder = trace.experimentTtid
                    builder.setClientStartTimeUs(startTime)
                    builder.setDurationUs(trace.getStartTimerCompat().getDurationMicros(trace.onDrawPostAtFrontOfQueueTime))
                    trace.logExperimentTrace(builder)
                }
            }
            else -> {
                val activity = target as TabsBackgroundActivity
                activity.updateLayout()
            }
        }
    }
}
