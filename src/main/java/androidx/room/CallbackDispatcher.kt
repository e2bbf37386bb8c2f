package androidx.room

import android.content.SharedPreferences
import app.dialer.calls.ActionHandler
import adapters.AvatarPicker
import app.backup.BackupTask
import app.backup.PreferenceWriter
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import app.callbacks4.ContactLookupHandler
import app.callbacks4.DriveFileListCallback
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment
import com.zenvovo.phoneapp.ui.activities.VoicemailSetting
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import com.zenvovo.phoneapp.ui.activities.morecustomization.ContactAvatarActivity
import alerts.AlertDialogBuilder
import analytics.AnalyticsEvent
import prefs.CallPreferences
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import app.analytics.AppUtils
import java.util.concurrent.Callable

// Runs one of several callbacks on [target], selected by [function].
class CallbackDispatcher(
    val target: Any,
    val function: Int
) : Function1<Any?, Any?> {

    /**
     * function picks the branch, and target and show must have the types that branch casts to, or
     * a ClassCastException is thrown. Any value outside 0 to 5 falls to the last branch.
     */
    override fun invoke(show: Any?): Any? {
        when (function) {
            0 -> {
                // Ignores show and returns whatever the Callable produces, so the result type
                // depends on target.
                val callable = target as Callable<*>
                return callable.call()
            }

            1 -> {
                val fragment = target as RecentTabFragment
                show as AlertDialogBuilder

                show.setTitle(fragment.getString(R.string.delete_call_log_dialog_header))
                // Fills the message template with the current selection count. The adapter must be
                // non-null here, or !! throws.
                show.params.message = fragment.getString(
                    R.string.alert_dialog_message_template,
                    "${fragment.adapter!!.selectedCount()}"
                )
                show.setPositiveButton(
                    fragment.getString(R.string.alert_dialog_positive_button),
                    FunctionClickListener(ActionHandler(fragment, 0))
                )
                val negativeText = fragment.getString(R.string.alert_dialog_negative_button)
                DialogHelper.addNegativeButton(
                    AppCallbacks.createHandler(negativeText, "getString(...)", 0),
                    show,
                    negativeText
                )
                return Unit
            }

            2 -> {
                return ConfigurationFragment.configureRestartDialog(
                    target as ConfigurationFragment,
                    show as AlertDialogBuilder
                )
            }

            3 -> {
                val setting = target as VoicemailSetting
                show as AlertDialogBuilder

                show.setTitle(setting.getString(R.string.deactivate_default_dialer_header))
                show.params.message = setting.getString(R.string.deactivate_default_dialer_message)
                show.setPositiveButton(
                    setting.getString(R.string.deactivate_default_dialer_button),
                    FunctionClickListener(ActionHandler(setting, 4))
                )
                val negativeText = setting.getString(R.string.alert_dialog_negative_button)
                DialogHelper.addNegativeButton(
                    AppCallbacks.createHandler(negativeText, "getString(...)", 0),
                    show,
                    negativeText
                )
                return Unit
            }

            4 -> {
                val backgrounds = target as Backgrounds
                show as AlertDialogBuilder

                show.setTitle(backgrounds.getString(R.string.reset_alert_dialog_header))
                show.params.message = backgrounds.getString(R.string.reset_alert_dialog_message)
                show.setPositiveButton(
                    backgrounds.getString(R.string.reset_alert_dialog_positive_button),
                    FunctionClickListener(ContactLookupHandler(backgrounds, 2))
                )
                val negativeText = backgrounds.getString(R.string.reset_alert_dialog_negative_button)
                DialogHelper.addNegativeButton(
                    AppCallbacks.createHandler(negativeText, "getString(...)", 0),
                    show,
                    negativeText
                )
                return Unit
            }

            5 -> {
                val backup = target as GoogleDriveBackup

                AppUtils.execute(AnalyticsEvent("BACKUP_STOP", 1))
                backup.binding.progressText.setText(backup.getString(R.string.backupInProgress))
                // Set before the task starts, so the screen is already marked busy when the Drive
                // file list callback runs.
                backup.loading = true

                val googleDriveHelper = backup.googleDriveHelper
                val driveFileListCallback =
                    DriveFileListCallback(1, googleDriveHelper, ActionHandler(backup, 5))
                // Runs the backup through the Drive helper. When the file listing returns, the
                // ActionHandler built with code 5 handles the result.
                AppUtils.execute(BackupTask(googleDriveHelper, driveFileListCallback))
                return Unit
            }

            else -> {
                val activity = target as ContactAvatarActivity
                // Here show is the chosen avatar key, not a dialog builder, and must be a String.
                show as String

                // Event name carries the key, e.g. show "round" logs "CONTACT_AVT_round".
                AppUtils.execute(AnalyticsEvent("CONTACT_AVT_$show", 1))
                val preferences: SharedPreferences? = CallPreferences.getPreferences(activity)
                // If no preferences are available, the choice is not saved, but the list is still
                // rebuilt below.
                if (preferences != null) {
                    PreferenceWriter.putString(preferences, "contact_avatar", show)
                }
                activity.binding.avatarList.setAdapter(activity.adapter.getValue() as AvatarPicker)
                // Reset to the first page before cycling, so the refreshed list starts from page
                // 0.
                activity.pageIndex = 0
                activity.cycleAvatarPage()
                activity.showAd("FS_AD_PERSONALIZE_SCREEN")
                return Unit
            }
        }
    }
}
