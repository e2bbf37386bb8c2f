package app.triggers

/** What starts an in-app message: a [type] (on foreground, on an analytics event) and the [event] named. */
class Trigger(private val type: Type, private val event: Event) {
    enum class Type { ON_FOREGROUND, ON_ANALYTICS_EVENT, UNKNOWN_TRIGGER }

    /** The event a trigger names. */
    class Event(private val name: String) {
        fun getName(): String = name
    }

    fun getType(): Type = type

    fun getEvent(): Event = event
}
