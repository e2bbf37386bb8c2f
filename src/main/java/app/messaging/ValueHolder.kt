package app.messaging

/** Holds a value that arrives later (a deferred component once it is available). */
class ValueHolder(@Volatile var value: Any? = null)
