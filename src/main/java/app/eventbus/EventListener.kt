package app.eventbus

/** Receives the events published for the types it subscribed to. */
fun interface EventListener {
    fun onEvent(event: Event)
}
