package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers the app's workers and background jobs run on. */
object IoDispatcherHolder {
    /** Blocking I/O: files, network, database. */
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
    @JvmField val IO: CoroutineDispatcher = io

    /** CPU work. */
    @JvmField val default: CoroutineDispatcher = Dispatchers.Default
}
