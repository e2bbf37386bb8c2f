/*
 * Chooses how to start an app update. It fetches the change log and looks for an entry whose
 * versionCode equals the update's. With no match, the update starts at once. With a match, a
 * ConfirmDialog shows that entry's title and changes, and its positive button starts the same
 * update through UpdateDialogCallback. The two paths record different analytics events.
 */
package app.handlers

import analytics.AnalyticsEvent
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.ChangeLog
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import app.analytics.AppUtils
import app.playback.ConfirmDialog
import com.google.android.play.core.appupdate.AppUpdateInfo as VersionInfo

object LoadUpdatedDataCoroutine {
    /**
     * Keeps the update info and activity so the confirm button can start the update later. The
     * negative button does nothing.
     */
    class UpdateDialogCallback(
        val versionInfo: VersionInfo?,
        val activity: DialerActivityv2
    ) : ConfirmDialog.DialogListener {

        override fun onNegativeClickedClicked() {
        }

        override fun onPositiveClicked() {
            if (this.versionInfo != null) {
                AppUtils.trackEvent(AnalyticsEvent("UPDATE_FROM_DIALOG", 1))
                DialerActivityv2.startAppUpdate(this.versionInfo, this.activity)
            }
        }
    }

    suspend fun loadUpdatedData(
        versionInfo: VersionInfo?,
        activity: DialerActivityv2
    ) {
        try {
            // With no update info the target is -99, so only an entry with that versionCode
            // matches. Then the dialog's button does nothing, and with no match nothing starts at
            // all.
            val targetVersion = versionInfo?.versionCode ?: -99
            activity.showLoading()
            val viewModel = activity.viewModel
            val changeLog = viewModel.api.getChangeLog()
            // Loading is also hidden in the catch block, so a failing fetch does not leave it
            // shown.
            activity.hideLoading()
            var found: ChangeLog? = null
            // The first matching entry wins; entries with a null versionCode never match.
            for (entry in changeLog) {
                val versionCode = entry.versionCode
                if (versionCode != null && versionCode == targetVersion) {
                    found = entry
                    break
                }
            }
            if (found == null) {
                if (versionInfo != null) {
                    AppUtils.trackEvent(AnalyticsEvent("UPDATE_FROM_AUTO", 1))
                    DialerActivityv2.startAppUpdate(versionInfo, activity)
                }
            } else {
                val confirmDialog = ConfirmDialog()
                confirmDialog.titleText = found.title
                confirmDialog.messageText = found.changes
                confirmDialog.setConfirmText(activity.getString(R.string.update_now))
                confirmDialog.dismissible = true
                confirmDialog.listener = UpdateDialogCallback(versionInfo, activity)
                confirmDialog.show(activity.supportFragmentManager, "updateDialog")
            }
        } catch (e: Exception) {
            // Any failure, during the fetch or while showing the dialog, ends here without
            // starting an update.
            activity.hideLoading()
            e.printStackTrace()
        }
    }
}
