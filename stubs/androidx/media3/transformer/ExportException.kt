// Stands in for androidx.media3.transformer.ExportException (media3-transformer is not served here).
package androidx.media3.transformer

/** Why an export failed; [errorCode] is one of the ERROR_CODE_* values. */
class ExportException(message: String?, cause: Throwable?, @JvmField val errorCode: Int) : Exception(message, cause) {
    companion object {
        const val ERROR_CODE_UNSPECIFIED = 1000
        const val ERROR_CODE_IO_UNSPECIFIED = 2000
        const val ERROR_CODE_IO_FILE_NOT_FOUND = 2005
        const val ERROR_CODE_MUXING_FAILED = 7001
        const val ERROR_CODE_MUXING_TIMEOUT = 7002

        /** A muxer failure: [errorCode] is ERROR_CODE_MUXING_FAILED or ERROR_CODE_MUXING_TIMEOUT. */
        @JvmStatic
        fun createForMuxer(cause: Throwable, errorCode: Int): ExportException =
            ExportException("Muxer error", cause, errorCode)

        @JvmStatic
        fun createForUnexpected(cause: Exception): ExportException =
            ExportException("Unexpected error", cause, ERROR_CODE_UNSPECIFIED)
    }
}
