/*
 * Callback that takes one untyped argument and runs one of five actions chosen by kind. Kinds 0
 * and 1 configure a dialog builder passed as arg: the default-dialer request, or a restart prompt
 * handed to the settings fragment. Kinds 2 to 4 ignore arg and act on the target: they stop a
 * restore, discard a recording, or mark a referral as validated.
 */
package app.handlers

import dialogs.PositiveButtonListener as DialogButtonListener
import analytics.AnalyticsEvent as ScreenEvent
import app.playback.ContactsFragment2
import app.analytics.notificationManager
import app.analytics.post
import com.zenvovo.phoneapp.modules.dialer.activities.DialerActivityv2
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.MiscellaneousSettingsFragment
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import com.zenvovo.phoneapp.ui.activities.trimmer.AudioRecorder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.work.WorkManager
import app.handlers.MultiStateLambda as DialerDialogAction
import com.zenvovo.phoneapp.R

class ConfirmDialogHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val context = target as DialerActivityv2
                val builder = arg as MaterialAlertDialogBuilder
                // The dialog is non-cancelable, so back and outside taps do not close the request;
                // only a positive button is set.
                builder.setCancelable(false)
                builder.setTitle(context.getString(R.string.set_default_dialer_title))
                builder.setMessage(context.getString(R.string.default_dialer_request_message))
                builder.setPositiveButton(context.getString(R.string.action_set_default), DialogButtonListener(DialerDialogAction(context, 0)))
            }
            1 -> (target as MiscellaneousSettingsFragment).onRestartPromptConfigured(arg as alerts.AlertDialogBuilder)
            2 -> {
                val context = target as RestoreBackupActivity
                post(ScreenEvent("STOP_RESTORE_EXIT", 1))
                val workManager = WorkManager.getInstance(context)
                // Cancelling by the unique work name stops the restore worker whether it is queued
                // or running. This happens before its notification is removed and the screen
                // closes.
                workManager.cancelUniqueWork("RESTORE_WORKER")
                notificationManager(context).cancel(986368)
                context.finish()
            }
            3 -> {
                val recorder = target as AudioRecorder
                // The recording file is deleted before the recorder is released; a null output
                // file skips the delete.
                recorder.outputFile?.delete()
                recorder.releaseRecorder()
            }
            else -> {
                val holder = target as ContactsFragment2
                val editor = holder.settings.inner.edit()
                editor.putBoolean("REFERRAL_VALIDATED", true)
                editor.commit()
                editor.apply()
                holder.onReferralValidated()
            }
        }
    }
}
