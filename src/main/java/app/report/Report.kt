package app.report

import com.facebook.internal.instrument.InstrumentUtility
import java.io.File

/**
 * One error report that the Facebook SDK's instrumentation stored as a file: [payload] is the
 * file's name (what is deleted once the report is sent), [timestamp] when it was written (null
 * when the name carries none), and [message] the error it describes.
 */
class Report(val payload: String, val timestamp: Long?, val message: String?) {

    /** Reads a stored report file: the timestamp comes from its name, the message from its JSON. */
    constructor(file: File) : this(
        file.name,
        timestampOf(file.name),
        InstrumentUtility.readFile(file.name, true)?.optString("error_message", null),
    )

    /** A report is worth sending only with both its time and its message. */
    val isValid: Boolean
        get() = timestamp != null && message != null

    companion object {
        /** The digits between the prefix and ".json" of a report file's name, e.g. error_log_1700000000.json. */
        @JvmStatic
        fun timestampOf(fileName: String): Long? =
            fileName.removePrefix(InstrumentUtility.ERROR_REPORT_PREFIX).removeSuffix(".json").toLongOrNull()
    }
}
