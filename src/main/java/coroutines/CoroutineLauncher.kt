package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** kotlinx.coroutines' launch, in the shapes the app's callers use. */
object CoroutineLauncher {

    /** Launches [coroutine] in [coroutineContext] (the scope it runs and is cancelled in). */
    @JvmStatic
    fun launch(coroutineContext: CoroutineScope, coroutine: suspend CoroutineScope.() -> Unit): Job =
        coroutineContext.launch(block = coroutine)

    /**
     * The form with defaults spelled out: a null [context] or [start] takes launch's default
     * (EmptyCoroutineContext, CoroutineStart.DEFAULT); [mask] only marked which were defaulted.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}
