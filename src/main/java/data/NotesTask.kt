package data

import biz.obretia.callingtunes.modules.dialer.activities.BlockedActivity
import kotlinx.coroutines.CoroutineScope

/** Reloads the blocked numbers of [viewModel] (after one was unblocked), off the main thread. */
class NotesTask(
    private val viewModel: BlockedActivity.BlockedViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.blockedNumbers.postValue(viewModel.readBlockedNumbers())
    }
}
