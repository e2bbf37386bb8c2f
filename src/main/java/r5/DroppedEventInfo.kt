package r5

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

/** Why logged events were dropped (the transport runtime's LogEventDropped reasons). */
object DroppedEventInfo {
    object DropReason {
        @JvmField val REASON_UNKNOWN: LogEventDropped.Reason = LogEventDropped.Reason.REASON_UNKNOWN
        @JvmField val MESSAGE_TOO_OLD: LogEventDropped.Reason = LogEventDropped.Reason.MESSAGE_TOO_OLD
        @JvmField val CACHE_FULL: LogEventDropped.Reason = LogEventDropped.Reason.CACHE_FULL
        @JvmField val PAYLOAD_TOO_BIG: LogEventDropped.Reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG
        @JvmField val MAX_RETRIES_REACHED: LogEventDropped.Reason = LogEventDropped.Reason.MAX_RETRIES_REACHED
        @JvmField val INVALID_PAYLOD: LogEventDropped.Reason = LogEventDropped.Reason.INVALID_PAYLOD
        @JvmField val SERVER_ERROR: LogEventDropped.Reason = LogEventDropped.Reason.SERVER_ERROR
    }
}
