package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts a coroutine object (a suspend block taking its scope) in a screen's scope. */
object CoroutineLauncher {

    /** Launches [coroutine] in [coroutineContext] (the scope it runs and is cancelled in). */
    @JvmStatic
    fun launch(coroutineContext: CoroutineScope, coroutine: suspend (CoroutineScope) -> Unit): Job =
        coroutineContext.launch { coroutine(this) }
}
