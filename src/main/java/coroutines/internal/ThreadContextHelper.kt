package coroutines.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Installs and restores the thread-local state of a context's ThreadContextElements around code
 * that runs a coroutine on the current thread.
 */
object ThreadContextHelper {
    /** Returned by [updateContext] when the context has no thread-context element. */
    @JvmField
    val UNDEFINED: Any = Any()

    /** How many ThreadContextElements [context] holds. */
    @JvmStatic
    fun threadContextElements(context: CoroutineContext): Any =
        context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }

    /**
     * Sets up each ThreadContextElement of [context] on this thread; returns the states they
     * replaced (for [restoreContext]), or [UNDEFINED] when there are none.
     */
    @JvmStatic
    fun updateContext(context: CoroutineContext, countOrElement: Any?): Any {
        if (countOrElement == 0) return UNDEFINED
        val saved = ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()
        context.fold(Unit) { _, element ->
            if (element is ThreadContextElement<*>) {
                @Suppress("UNCHECKED_CAST")
                val e = element as ThreadContextElement<Any?>
                saved.add(e to e.updateThreadContext(context))
            }
        }
        return if (saved.isEmpty()) UNDEFINED else saved
    }

    /** Puts back the states [oldState] (from [updateContext]), last installed first. */
    @JvmStatic
    fun restoreContext(context: CoroutineContext, oldState: Any?) {
        if (oldState === UNDEFINED || oldState !is List<*>) return
        for (i in oldState.indices.reversed()) {
            @Suppress("UNCHECKED_CAST")
            val entry = oldState[i] as Pair<ThreadContextElement<Any?>, Any?>
            val (element, state) = entry
            element.restoreThreadContext(context, state)
        }
    }
}
