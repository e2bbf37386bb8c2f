package eventing

/**
 * The event types the app's dispatchers send to a list of listeners (as ExoPlayer's ListenerSet
 * does): [Event] is sent to each listener in turn.
 */
interface ListenerRegistry {
    /** An event sent to each listener; a listener may be null-typed here. */
    fun interface Event<T> {
        fun invoke(listener: T)
    }

    /**
     * Sent to each listener once a round of events is over (as ListenerSet's IterationFinishedEvent),
     * with the flags of the events that were sent in that round.
     */
    fun interface CompletionEvent<T> {
        fun onComplete(listener: T, flags: playercore.EventFlags?)
    }
}
