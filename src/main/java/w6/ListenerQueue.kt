package w6

/** A queue of listener events (the same events as [eventing.ListenerRegistry]). */
interface ListenerQueue {
    /** An event sent to each listener in turn. */
    fun interface Event<T> : eventing.ListenerRegistry.Event<T>
}
