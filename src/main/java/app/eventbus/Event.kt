package app.eventbus

/** An event published to the app's listeners: its [type] and the [payload] it carries. */
class Event(val type: Class<*>, val payload: Any?) {
    override fun toString(): String = "Event(type: $type, payload: $payload)"
}
