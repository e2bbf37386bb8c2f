package app.utils.timeout

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
 * The pieces HttpConnectionUtils.withTimeout runs a block under a timeout with. The coroutines
 * library keeps its own versions of these internal, so they are written here on its public API.
 */

/** A timeout raised by [coroutine] (a [TimeoutCoroutine]); null when no coroutine is known. */
class TimeoutCancellationException(message: String, @JvmField val coroutine: Any?) : CancellationException(message)

/** A final state that failed with [cause]; [handled] says whether the failure was already reported. */
class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false) {
    private val handledFlag = AtomicBoolean(handled)

    val handled: Boolean get() = handledFlag.get()

    fun makeHandled(): Boolean = handledFlag.compareAndSet(false, true)

    override fun toString(): String = "CompletedExceptionally[$cause]"
}

/** Returned by [TimeoutCoroutine.makeCompletingOnce] while children still run: the result comes later. */
@JvmField
val COMPLETING_WAITING_CHILDREN: Any = Symbol("COMPLETING_WAITING_CHILDREN")

private class Symbol(private val name: String) {
    override fun toString(): String = "<$name>"
}

/** The value held by a final state (states here carry the value itself). */
fun unboxState(state: Any?): Any? = state

/** Disposes [handle] once the coroutine it is attached to completes (drops a pending timer). */
class DisposeOnCompletion(private val handle: DisposableHandle) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}

/** Runs a block after a delay on the dispatcher of a context. */
class TimeoutScheduler(private val dispatcher: CoroutineDispatcher) {
    /** Runs [block] after [timeMillis] unless the returned handle is disposed first. */
    fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        val job = CoroutineScope(dispatcher).launch {
            kotlinx.coroutines.delay(timeMillis)
            block.run()
        }
        return DisposableHandle { job.cancel() }
    }
}

/** The scheduler for timeouts of coroutines running in this context (its dispatcher, or the default one). */
val CoroutineContext.delay: TimeoutScheduler
    get() = TimeoutScheduler(this[ContinuationInterceptor] as? CoroutineDispatcher ?: Dispatchers.Default)

/**
 * The coroutine a block runs in under a timeout of [time] ms: it is the block's scope and
 * continuation, its job is cancelled with a [TimeoutCancellationException] when the timer fires
 * ([run]), and its result goes on to [uCont] when the block finishes after suspending.
 */
class TimeoutCoroutine<U, in T : U>(
    @JvmField val time: Long,
    @JvmField val uCont: Continuation<U>
) : Runnable, Continuation<T>, CoroutineScope {
    private val job: CompletableJob = Job(uCont.context[Job])
    private val completing = AtomicBoolean(false)

    @Volatile
    private var timeoutCause: TimeoutCancellationException? = null

    override val context: CoroutineContext = uCont.context + job

    override val coroutineContext: CoroutineContext get() = context

    /** Calls [handler] once this coroutine has completed (with its failure, or null). */
    fun invokeOnCompletion(handler: (Throwable?) -> Unit): DisposableHandle = job.invokeOnCompletion(handler)

    /** The timer fired: the block is cancelled at its next suspension point. */
    override fun run() {
        val cause = TimeoutCancellationException("Timed out waiting for $time ms", this)
        timeoutCause = cause
        job.cancel(cause)
    }

    /**
     * Completes this coroutine with [proposedUpdate] (a value or a [CompletedExceptionally]) and
     * returns its final state; a coroutine that timed out ends with its timeout instead of a value.
     * While children of the block still run it returns [COMPLETING_WAITING_CHILDREN] and the final
     * state goes to [uCont] when they are done.
     */
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        check(completing.compareAndSet(false, true)) { "Job $this is already complete or completing" }
        val timeout = timeoutCause
        val finalState = if (timeout != null && proposedUpdate !is CompletedExceptionally) {
            CompletedExceptionally(timeout)
        } else {
            proposedUpdate
        }
        if (job.children.any { it.isActive }) {
            job.invokeOnCompletion { resumeOuter(finalState) }
            complete(finalState)
            return COMPLETING_WAITING_CHILDREN
        }
        complete(finalState)
        return finalState
    }

    private fun complete(state: Any?) {
        if (state is CompletedExceptionally) job.completeExceptionally(state.cause) else job.complete()
    }

    /** The block finished after suspending: its result (or the timeout) goes on to [uCont]. */
    override fun resumeWith(result: Result<T>) {
        val proposed = result.exceptionOrNull()?.let { CompletedExceptionally(it) } ?: result.getOrNull()
        val state = makeCompletingOnce(proposed)
        if (state !== COMPLETING_WAITING_CHILDREN) resumeOuter(state)
    }

    @Suppress("UNCHECKED_CAST")
    private fun resumeOuter(state: Any?) {
        if (state is CompletedExceptionally) {
            uCont.resumeWith(Result.failure(state.cause))
        } else {
            uCont.resumeWith(Result.success(unboxState(state) as U))
        }
    }

    override fun toString(): String = "TimeoutCoroutine(timeMillis=$time)"
}
