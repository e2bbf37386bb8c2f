/*
 * Runs as a two-argument callback whose meaning depends on kind. Kind 0 opens a non-cancelable
 * delete dialog for one call of a contact, and any other kind handles a restore result for
 * RestoreBackupActivity.
 */
package app.dialer.handlers

import app.analytics.AppUtils
import app.backup.RestoreListener
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import models.CallItem
import alerts.AlertDialogBuilder
import biz.obretia.callingtunes.modules.dialer.activities.ContactCallHistory
import com.zenvovo.phoneapp.ui.activities.backup.RestoreBackupActivity
import kotlin.jvm.functions.Function2
import com.zenvovo.phoneapp.R

class CallOptionsAction(
    val owner: BaseActivity,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(o: Any?, o1: Any?) {
        when (kind) {
            0 -> {
                val history = owner as ContactCallHistory
                val recentCall = o as CallItem
                // The second argument is the row position that the delete action later removes.
                val intValue = o1 as Int
                val defaultFlags = ContactCallHistory.defaultFlags
                val deleteDialog = ContactDeleteDialogBuilder(history, recentCall, intValue)
                val dialog = AlertDialogBuilder(history, R.style.AlertDialogCustom)
                dialog.params.cancelable = false
                // ContactDeleteDialogBuilder fills in the dialog contents before create and show
                // are called.
                deleteDialog.invoke(dialog)
                dialog.create().show()
            }
            else -> {
                val activity = owner as RestoreBackupActivity
                val booleanValue = o as Boolean
                val s = o1 as String?
                if (booleanValue) {
                    val defaultFlags = RestoreBackupActivity.DEFAULT_FLAGS
                    activity.getGoogleDriveHelper().connect(RestoreListener(activity))
                } else {
                    AppUtils.showToast(activity, s)
                }
            }
        }
    }
}
