package app.callbacks

/**
 * The registry of debug traces of the media pipeline. Tracing is off in this app, so the summary
 * always reads "Tracing disabled"; readers lock on this class as the registry does.
 */
object DebugTraces {
    const val TRACING_DISABLED = "Tracing disabled"

    @JvmStatic
    fun generateTraceSummary(): String = synchronized(DebugTraces::class.java) { TRACING_DISABLED }
}
