package app.playback

import com.zenvovo.phoneapp.data.model.CallStatus
import kotlinx.coroutines.CoroutineScope

/** Saves [newStatus] from the set-status sheet [host] (SetStatusBottomSheet.updateCallStatus) as a launchable block. */
class UpdateCallStatusCoroutine(
    private val host: SetStatusBottomSheet,
    private val newStatus: CallStatus,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.updateCallStatus(newStatus)
    }
}
