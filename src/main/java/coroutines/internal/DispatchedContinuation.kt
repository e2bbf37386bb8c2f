package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable

/**
 * A continuation whose resumption runs on [dispatcher]: resumeWith hands [continuation]'s resume
 * to the dispatcher (or resumes at once when the dispatcher needs no dispatch).
 * [countOrElement] is what [ThreadContextHelper.updateContext] needs about its context.
 */
class DispatchedContinuation(
    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<Any?>,
) : Continuation<Any?> {

    override val context: CoroutineContext get() = continuation.context

    /** How many thread-context elements the context has. */
    @JvmField
    val countOrElement: Any? = ThreadContextHelper.threadContextElements(continuation.context)

    override fun resumeWith(result: Result<Any?>) {
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        } else {
            continuation.resumeWith(result)
        }
    }
}
