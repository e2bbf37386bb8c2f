package transportruntime

import com.google.android.datatransport.Event
import com.google.android.datatransport.Transport
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext

/** The data-transport runtime (sends and schedules events, uploads them per backend). */
typealias TransportRuntime = com.google.android.datatransport.runtime.TransportRuntime

/**
 * A transport bound to its [transportContext] (backend, extras, priority): it sends through
 * [delegate], the runtime's transport for the same backend, and lets a caller force an upload of the
 * context's pending events.
 */
class TransportImpl(
    val transportContext: TransportContext,
    private val delegate: Transport<ByteArray>
) : Transport<ByteArray> {
    override fun send(event: Event<ByteArray>) = delegate.send(event)

    override fun schedule(event: Event<ByteArray>, callback: TransportScheduleCallback) =
        delegate.schedule(event, callback)
}
