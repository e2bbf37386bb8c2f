// Stands in for androidx.media3.transformer.ExportResult (media3-transformer is not served here).
package androidx.media3.transformer

/** What an export produced: its length, size and, when it failed, the [exportException]. */
class ExportResult internal constructor(
    @JvmField val durationMs: Long,
    @JvmField val fileSizeBytes: Long,
    @JvmField val exportException: ExportException?,
)
