package app.concurrent

import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

/** Suspends until this future completes and returns its result, cancelling the future if the caller is cancelled. */
suspend fun <T> ListenableFuture<T>.awaitFuture(): T {
    try {
        // An already finished future is read without suspending. A failure is rethrown as its
        // cause, not the ExecutionException wrapper.
        if (this.isDone) return getDone(this)
    } catch (e: ExecutionException) {
        throw e.cause!!
    }
    return suspendCancellableCoroutine { continuation ->
        addListener(CompletionListener(this, continuation), DirectExecutor)
        continuation.invokeOnCancellation {
            // false leaves a running task uninterrupted.
            cancel(false)
        }
    }
}
