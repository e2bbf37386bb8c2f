package app.welvitro.viewmodel

import app.welvitro.model.CallLog
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Deletes the selected managed calls ([logs]) from the log, in the view model's scope. */
class DeleteLogsCoroutine(
    private val viewModel: ManageCallViewmodel,
    private val logs: List<CallLog>,
    private val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.repository.delete(logs)
    }
}
