package app.mediautil

import java.util.concurrent.CopyOnWriteArraySet

/** Listeners of one kind, each told of an [Event] in the order they were added. */
class ListenerDispatcher<T : Any> {

    /** Something to tell one listener. */
    fun interface Event<T> {
        fun invoke(listener: T)
    }

    private val listeners = CopyOnWriteArraySet<T>()

    fun add(listener: T) {
        listeners.add(listener)
    }

    fun remove(listener: T) {
        listeners.remove(listener)
    }

    /** Tells every listener of [event]. */
    fun sendEvent(event: Event<in T>) {
        for (listener in listeners) event.invoke(listener)
    }
}
