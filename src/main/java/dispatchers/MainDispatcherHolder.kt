package dispatchers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** The dispatcher of the main (UI) thread. */
object MainDispatcherHolder {
    @JvmStatic
    val dispatcher: MainCoroutineDispatcher get() = Dispatchers.Main
}
