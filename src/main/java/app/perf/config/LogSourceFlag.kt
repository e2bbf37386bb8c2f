package app.perf.config

/**
 * The performance log source: the remote value "fpr_log_source" picks a source name by number, kept
 * in the device cache under [deviceCacheKey] for the next start.
 */
class LogSourceFlag {
    val deviceCacheKey: String = "com.google.firebase.perf.LogSourceName"
    val remoteConfigKey: String = "fpr_log_source"
    val defaultValue: String = "FIREPERF"

    companion object {
        /** The shared flag; callers create it lazily under the class lock. */
        @JvmField
        var instance: LogSourceFlag? = null

        /** The known log sources by their remote number. */
        @JvmField
        val logSourceNames: Map<Long, String> = mapOf(
            461L to "FIREPERF_AUTOPUSH",
            462L to "FIREPERF",
            675L to "FIREPERF_INTERNAL_LOW",
            676L to "FIREPERF_INTERNAL_HIGH",
        )
    }
}
