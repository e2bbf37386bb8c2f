/*
 * Dispatches on kind to one of three actions. Kind 0 inserts a list of affiliate ads through the
 * DAO's insert adapter, and kind 1 deletes the selected call-log entries of the managed calls
 * screen. Any other kind fills a single-choice dialog for picking the backup frequency. The
 * secondary constructor fixes kind 2 for the backup screen and pairs it with the list of frequency
 * values.
 */
package app.callbacks4

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.sqlite.SQLiteConnection
import app.welvitro.adapters.CallsAdapter
import app.welvitro.viewmodel.DeleteLogsCoroutine
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.dialog.ItemSelectListener
import com.zenvovo.phoneapp.modules.welvitro.activities.ManagedCalls
import com.zenvovo.phoneapp.ui.activities.backup.GoogleDriveBackup
import kotlinx.coroutines.launch
import com.zenvovo.phoneapp.R

class BackupFrequencyCallback(
    val kind: Int,
    val receiver: Any?,
    val payload: Any?,
) : Function1<Any?, Any?> {
    constructor(receiver: GoogleDriveBackup, payload: List<*>) : this(2, receiver, payload)

    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = receiver as AffiliateAdDaoImpl
                val affiliateDate = payload as List<Nothing>
                val _connection = p1 as SQLiteConnection
                dao.__insertAdapterOfAffiliateAd.insert(_connection, affiliateDate)
                Unit
            }

            1 -> {
                val activity = receiver as ManagedCalls
                val adapter = payload as CallsAdapter
                val viewModel = activity.viewModel
                val selectedCalls = adapter.items.filter { it.selected }
                // launch returns at once, so the action mode below finishes before the deletion
                // coroutine has run. selectedCalls is a list taken before either step.
                viewModel.viewModelScope.launch(block = DeleteLogsCoroutine(viewModel, selectedCalls, null))
                activity.actionMode?.finish()
                Unit
            }

            else -> {
                val allFrequency = payload as List<Int>
                val context = receiver as GoogleDriveBackup
                val builder = p1 as AlertDialog.Builder
                builder.setCancelable(true)

                val labels = allFrequency.map { context.backupHelper.getFrequencyLabel(it) }.toTypedArray()
                // Labels are built in the same order as allFrequency, so the checked index lines
                // up with its label. With allFrequency [1, 2, 7] and no stored value, the default
                // 2 gives index 1. A stored value missing from the list gives -1, which checks no
                // item.
                val checkedItem =
                    allFrequency.indexOf(
                        context.backupHelper
                            .preferences
                            .getInt("BACKUP_FREQUENCY", 2),
                    )

                // The listener receives the same frequency list, in the same order as the labels.
                builder.setSingleChoiceItems(labels, checkedItem, ItemSelectListener(allFrequency, context, 1))

                val hintCancel = context.getString(R.string.action_cancel)
                DialogHelper.showAlert(
                    AppCallbacks.createHandler(hintCancel, "getString(...)", 0),
                    builder,
                    hintCancel,
                )
                Unit
            }
        }
}
