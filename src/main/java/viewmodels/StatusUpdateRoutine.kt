package viewmodels

import kotlinx.coroutines.CoroutineScope

/**
 * The reset of the backgrounds page, run in [viewModel]'s scope: the history of applied call
 * screens is cleared. [completion] is kept from the caller (none when launched directly).
 */
class StatusUpdateRoutine(
    private val viewModel: StatusViewModel,
    @Suppress("unused") private val completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.callConfigRepository.clearOldCallConfig()
    }
}
