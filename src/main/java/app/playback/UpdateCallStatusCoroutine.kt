/*
 * Sends the new status to the repository along with the stored user number and token, using blanks
 * when either is missing. On success it saves the status locally, notifies onStatusChanged and
 * dismisses the sheet. Otherwise it shows the response message in a snackbar.
 */
package app.playback

import com.zenvovo.phoneapp.data.model.CallStatus
import app.analytics.logEvent
import app.analytics.showSnackbar
import analytics.AnalyticsEvent

internal suspend fun SetStatusBottomSheet.updateCallStatus(newStatus: CallStatus) {
    val statusViewModel = viewModel
    val response = statusViewModel.repository.setCallStatus(
        settings.getUserNumber().orEmpty(),
        newStatus,
        settings.prefs.getString("CALL_STATUS_TOKEN", null).orEmpty(),
    )
    if (response.isSuccessful) {
        callStatusHelper.saveStatus(
            settings.getUserNumber().orEmpty(),
            newStatus
        )
        onStatusChanged(newStatus)

        // Dismisses even if the fragment's state was already saved during the request.
        dismissAllowingStateLoss()
        logEvent(AnalyticsEvent("CS_UPDATE_STATUS", 1))
    } else {
        activity?.showSnackbar(response.message)
    }
    // Runs on both outcomes, undoing the setLoading(true) from the save click.
    setLoading(false)
}
