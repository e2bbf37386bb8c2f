/*
 * Implements a one-argument function whose behaviour is fixed at construction by an integer
 * selector, casting the stored target and usually the argument to one screen type per call.
 * Branches 1, 3 and 4 fill in an AlertDialogBuilder passed as the argument: title, message, a
 * positive button whose listener is bound back to the same target, and a negative button added
 * through DialogHelper. Branch 2 hands that same builder job to ConfigurationFragment. Branch 5
 * logs an event, marks the backup screen as loading and queues a Drive backup task, and the
 * default branch saves a chosen avatar key and refreshes the avatar list.
 */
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
     * function picks the branch, and target and argument must have the types that branch casts to, or
     * a ClassCastException is thrown. Any value outside 0 to 5 falls to the last branch.
     */
    override fun invoke(argument: Any?): Any? {
        when (function) {
            0 -> {
                // Ignores argument and returns whatever the Callable produces, so the result type
                // depends on target.
                val callable = target as Callable<*>
                return callable.call()
            }

            1 -> {
                val fragment = target as RecentTabFragment
                // This cast narrows argument to AlertDialogBuilder for the rest of the branch, and
                // it fails with a ClassCastException if the caller passed any other type.
                argument as AlertDialogBuilder

                argument.setTitle(fragment.getString(R.string.delete_call_log_dialog_header))
                // The selection count is turned into a string and used as the template's argument,
                // so 3 selected entries passes "3". The !! on adapter throws a
                // NullPointerException if the fragment has no adapter yet.
                argument.params.message = fragment.getString(
                    R.string.alert_dialog_message_template,
                    "${fragment.adapter!!.selectedCount()}"
                )
                // The listener wraps a handler built from this same fragment, so the confirm
                // action runs against the screen that opened the dialog.
                argument.setPositiveButton(
                    fragment.getString(R.string.alert_dialog_positive_button),
                    FunctionClickListener(ActionHandler(fragment, 0))
                )
                // The negative label is read once and passed both to the handler factory and as
                // the button text, so the two always use the same string.
                val negativeText = fragment.getString(R.string.alert_dialog_negative_button)
                DialogHelper.addNegativeButton(
                    AppCallbacks.createHandler(negativeText, "getString(...)", 0),
                    argument,
                    negativeText
                )
                return Unit
            }

            2 -> {
                // This is the only dialog branch that returns the helper's result instead of Unit.
                return ConfigurationFragment.configureRestartDialog(
                    target as ConfigurationFragment,
                    argument as AlertDialogBuilder
                )
            }

            3 -> {
                val setting = target as VoicemailSetting
                argument as AlertDialogBuilder

                argument.setTitle(setting.getString(R.string.deactivate_default_dialer_header))
                argument.params.message = setting.getString(R.string.deactivate_default_dialer_message)
                // The handler is bound to the same VoicemailSetting, so the confirm click acts on
                // the screen that built the dialog.
                argument.setPositiveButton(
                    setting.getString(R.string.deactivate_default_dialer_button),
                    FunctionClickListener(ActionHandler(setting, 4))
                )
                val negativeText = setting.getString(R.string.alert_dialog_negative_button)
                DialogHelper.addNegativeButton(
                    AppCallbacks.createHandler(negativeText, "getString(...)", 0),
                    argument,
                    negativeText
                )
                return Unit
            }

            4 -> {
                val backgrounds = target as Backgrounds
                argument as AlertDialogBuilder

                argument.setTitle(backgrounds.getString(R.string.reset_alert_dialog_header))
                argument.params.message = backgrounds.getString(R.string.reset_alert_dialog_message)
                // This branch uses ContactLookupHandler instead of ActionHandler, bound to the
                // same Backgrounds screen.
                argument.setPositiveButton(
                    backgrounds.getString(R.string.reset_alert_dialog_positive_button),
                    FunctionClickListener(ContactLookupHandler(backgrounds, 2))
                )
                val negativeText = backgrounds.getString(R.string.reset_alert_dialog_negative_button)
                DialogHelper.addNegativeButton(
                    AppCallbacks.createHandler(negativeText, "getString(...)", 0),
                    argument,
                    negativeText
                )
                return Unit
            }

            5 -> {
                val backup = target as GoogleDriveBackup

                // The analytics event is logged before any screen state changes.
                AppUtils.execute(AnalyticsEvent("BACKUP_STOP", 1))
                backup.binding.progressText.setText(backup.getString(R.string.backupInProgress))
                // The loading flag is set before the task is handed to AppUtils.execute, and
                // nothing in this branch clears it again.
                backup.loading = true

                val googleDriveHelper = backup.googleDriveHelper
                // The callback shares the task's googleDriveHelper instance and carries a handler
                // bound back to this screen, so listing results reach the backup screen that
                // started the work.
                val driveFileListCallback =
                    DriveFileListCallback(1, googleDriveHelper, ActionHandler(backup, 5))
                AppUtils.execute(BackupTask(googleDriveHelper, driveFileListCallback))
                return Unit
            }

            else -> {
                val activity = target as ContactAvatarActivity
                // Here argument is the chosen avatar key, not a dialog builder, and must be a String.
                argument as String

                // Event name carries the key, e.g. argument "round" logs "CONTACT_AVT_round".
                AppUtils.execute(AnalyticsEvent("CONTACT_AVT_$argument", 1))
                // If no preferences come back, the key is simply not saved, and the list, page and
                // ad steps below still run.
                val preferences: SharedPreferences? = CallPreferences.getPreferences(activity)
                if (preferences != null) {
                    PreferenceWriter.putString(preferences, "contact_avatar", argument)
                }
                // The adapter value is cast to AvatarPicker, so a value of any other type throws
                // here.
                activity.binding.avatarList.setAdapter(activity.adapter.getValue() as AvatarPicker)
                // The page index is reset to 0 before cycleAvatarPage is called, so the cycling
                // starts again from the first page.
                activity.pageIndex = 0
                activity.cycleAvatarPage()
                activity.showAd("FS_AD_PERSONALIZE_SCREEN")
                return Unit
            }
        }
    }
}
