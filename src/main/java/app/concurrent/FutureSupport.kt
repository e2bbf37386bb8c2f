package app.concurrent

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor
import java.util.concurrent.Future

/**
 * The result of a future that is already done (Guava's Futures.getDone): a failure is thrown as
 * ExecutionException, a cancelled future as CancellationException, one not done yet as
 * IllegalStateException.
 */
fun <T> getDone(future: Future<T>): T = Futures.getDone(future)

/** Runs each task at once on the thread that hands it over (Guava's direct executor). */
object DirectExecutor : Executor by MoreExecutors.directExecutor()
