/*
 * Resumes a coroutine from a completed ListenableFuture: a cancelled future cancels the
 * continuation, and otherwise the continuation receives the value or the failure.
 */
package app.concurrent

import kotlinx.coroutines.CancellableContinuation
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

class CompletionListener<T>(
    val future: ListenableFuture<T>,
    val continuation: CancellableContinuation<T>
) : Runnable {
    override fun run() {
        if (future.isCancelled) {
            continuation.cancel()
        } else {
            try {
                val result = getDone(future)
                continuation.resumeWith(Result.success(result))
            } catch (e: ExecutionException) {
                // Unwrapping ExecutionException lets the awaiting coroutine see the original
                // exception.
                continuation.resumeWith(Result.failure(e.cause!!))
            }
        }
    }
}
