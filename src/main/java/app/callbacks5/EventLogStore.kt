package app.callbacks5

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/**
 * Counts the logged events that were dropped, by log source and reason; the rows a query returns
 * are handed to a [Function] as a cursor.
 */
class EventLogStore {

    /** Works on one query result. */
    fun interface Function<T, U> {
        fun apply(t: T): U
    }

    /** The clock of the store's metrics: the time a metrics upload is processed at. */
    fun interface Metrics {
        fun lastUploadMs(): Long
    }

    /** Reads the wall clock, so an upload is stamped with the time it is processed. */
    val metrics: Metrics = Metrics { System.currentTimeMillis() }

    private val dropped = LinkedHashMap<Pair<String?, LogEventDropped.Reason>, Long>()

    /** The event [code] of log source [logSource] was dropped for [reason]: its count goes up. */
    @Synchronized
    fun updateEventState(code: Int, reason: LogEventDropped.Reason, logSource: String?) {
        val key = logSource to reason
        dropped[key] = (dropped[key] ?: 0L) + 1L
        lastCode = code
    }

    /** The last dropped event's code, or -1. */
    @Volatile
    var lastCode: Int = -1
        private set

    /** How many events of [logSource] were dropped for [reason]. */
    @Synchronized
    fun droppedCount(logSource: String?, reason: LogEventDropped.Reason): Long = dropped[logSource to reason] ?: 0L
}
