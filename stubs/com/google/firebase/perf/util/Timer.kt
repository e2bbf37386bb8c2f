// Stand-in for Firebase Performance's timer (com.google.firebase.perf.util.Timer); Firebase is not served here.
package com.google.firebase.perf.util

import java.util.concurrent.TimeUnit

/** A point in time: wall-clock microseconds and a monotonic reading for durations. */
class Timer {
    /** Wall-clock time in microseconds when the timer was made. */
    val micros: Long = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis())

    private val highResNanos: Long = System.nanoTime()

    /** Microseconds from this timer to [end] (to now when [end] is null). */
    fun getDurationMicros(end: Timer?): Long =
        TimeUnit.NANOSECONDS.toMicros((end?.highResNanos ?: System.nanoTime()) - highResNanos)
}
