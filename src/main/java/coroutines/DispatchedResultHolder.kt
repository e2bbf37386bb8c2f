package coroutines

/**
 * The outcome of a task that is handed to a continuation on another thread: [takeState] takes the
 * stored state once; a state is either a [Failure] or the successful value itself.
 */
open class DispatchedResultHolder(private var state: Any? = null) {

    /** A failed outcome, with its [cause]. */
    class Failure(@JvmField val cause: Throwable)

    /** Stores the task's value. */
    fun complete(value: Any?) {
        state = value
    }

    /** Stores the task's failure. */
    fun fail(cause: Throwable) {
        state = Failure(cause)
    }

    /** The stored state; it is cleared, so the outcome is delivered once. */
    open fun takeState(): Any? = state.also { state = null }

    /** The failure in [state], or null when it is a success. */
    open fun exceptionOf(state: Any?): Throwable? = (state as? Failure)?.cause

    /** The value of a successful [state]. */
    open fun successfulValue(state: Any?): Any? = state
}
