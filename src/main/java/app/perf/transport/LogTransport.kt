package app.perf.transport

import javax.inject.Provider

/**
 * Sends performance log events to the sink made by [sinkProvider] (made on first use), tagged with
 * the log source [logSourceName].
 */
class LogTransport(private val sinkProvider: Provider<Sink>, val logSourceName: String) {

    /** Where events end up. */
    fun interface Sink {
        fun send(logSourceName: String, event: Any)
    }

    private val sink: Sink by lazy { sinkProvider.get() }

    fun log(event: Any) {
        sink.send(logSourceName, event)
    }
}
