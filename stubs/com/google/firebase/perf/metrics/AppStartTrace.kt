// Stand-in for Firebase Performance's app-start trace (com.google.firebase.perf.metrics.AppStartTrace); Firebase is not served here: traces are kept in memory, nothing is sent.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.util.Timer
import com.google.firebase.perf.v1.TraceMetric

class AppStartTrace {
    /** When the first draw's front-of-queue post ran (null until then). */
    var onDrawPostAtFrontOfQueueTime: Timer? = null

    private val startTime = Timer()

    /** The experiment "time to initial display" trace being filled in. */
    val experimentTtid: TraceMetric.Builder = TraceMetric.newBuilder().also { it.name = "_experiment_app_start_ttid" }

    /** The traces logged so far. */
    val loggedTraces = ArrayList<TraceMetric>()

    /** When the app process started (here: when this trace was made). */
    fun getStartTimerCompat(): Timer = startTime

    fun logExperimentTrace(builder: TraceMetric.Builder) {
        synchronized(loggedTraces) { loggedTraces.add(builder.build()) }
    }
}
