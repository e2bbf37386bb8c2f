package app.perf.transport

import android.content.Context
import android.os.SystemClock
import app.perf.util.EventRate

/** A token bucket: lets at most [rate] events through; tokens refill with time. */
class UploadThrottle(val context: Context, val rate: EventRate) {
    private var tokens: Double = rate.tokens.toDouble()
    private var lastRefillMs: Long = SystemClock.elapsedRealtime()

    /** Takes a token when one is left: true lets the event be uploaded. */
    @Synchronized
    fun tryAcquire(): Boolean {
        val now = SystemClock.elapsedRealtime()
        tokens = minOf(rate.tokens.toDouble(), tokens + (now - lastRefillMs) / 1000.0 * rate.tokensPerSecond())
        lastRefillMs = now
        if (tokens < 1.0) return false
        tokens -= 1.0
        return true
    }
}
