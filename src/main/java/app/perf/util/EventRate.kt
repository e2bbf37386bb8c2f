package app.perf.util

import java.util.concurrent.TimeUnit

/** A rate of [tokens] events per [duration] [unit]s (100 per 1 minute, say). */
class EventRate(val tokens: Long, val duration: Long, val unit: TimeUnit) {
    init {
        require(tokens > 0 && duration > 0) { "A rate needs positive tokens and duration" }
    }

    /** Events allowed per second. */
    fun tokensPerSecond(): Double = tokens.toDouble() / (unit.toMillis(duration) / 1000.0)
}
