package app.transport

/** How urgently an event is to be sent. */
enum class EventPriority { DEFAULT, VERY_LOW, HIGHEST }
