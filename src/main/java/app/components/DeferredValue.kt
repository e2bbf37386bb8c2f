package app.components

/**
 * A value that becomes available later: [whenAvailable] handlers run once it is [provide]d (at once
 * when it already is).
 */
class DeferredValue<T> {
    /** Runs with the provider once the value is available. */
    fun interface Handler<T> {
        fun handle(provider: ValueProvider<T>)
    }

    private var provider: ValueProvider<T>? = null
    private val waiting = ArrayList<Handler<T>>()

    fun whenAvailable(handler: Handler<T>) {
        val ready = synchronized(this) {
            provider ?: run { waiting.add(handler); null }
        }
        ready?.let { handler.handle(it) }
    }

    fun provide(value: ValueProvider<T>) {
        val toRun = synchronized(this) {
            check(provider == null) { "provide() can be called only once." }
            provider = value
            ArrayList(waiting).also { waiting.clear() }
        }
        toRun.forEach { it.handle(value) }
    }
}
