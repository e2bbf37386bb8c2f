package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import coroutines.internal.ThreadContextHelper

/**
 * For a coroutine started undispatched ([UndispatchedCompletion] in its completion chain), the
 * thread context it changed is restored when it completes rather than by the resumer.
 */
object UndispatchedSupport {
    /**
     * Finds the [UndispatchedCompletion] in [continuation]'s chain of callers and hands it the
     * context state to restore later; null when the chain has none.
     */
    @JvmStatic
    fun enterUndispatched(continuation: Continuation<*>, context: CoroutineContext, oldValue: Any?): UndispatchedCompletion? {
        var frame: CoroutineStackFrame? = continuation as? CoroutineStackFrame ?: return null
        while (frame != null) {
            if (frame is UndispatchedCompletion) {
                frame.saveThreadContext(context, oldValue)
                return frame
            }
            frame = frame.callerFrame
        }
        return null
    }
}

/**
 * The completion of a coroutine started undispatched: it keeps the thread-context state that a
 * resumer handed over, and puts it back itself when the coroutine completes.
 */
abstract class UndispatchedCompletion : CoroutineStackFrame {
    private var savedContext: CoroutineContext? = null
    private var savedValue: Any? = null

    fun saveThreadContext(context: CoroutineContext, oldValue: Any?) {
        savedContext = context
        savedValue = oldValue
    }

    /** Whether the resumer should restore the context itself: not when a state is kept here. */
    fun shouldRestore(): Boolean = savedContext == null

    /** On completion: puts back the kept thread-context state, if any. */
    fun restoreSavedContext() {
        val context = savedContext ?: return
        ThreadContextHelper.restoreContext(context, savedValue)
        savedContext = null
        savedValue = null
    }
}
