/*
 * Chooses one of three dialog callbacks by kind, casting target and argument to the types each
 * needs. Kind 0 starts a profile job for ManageProfileActivity, kind 1 saves the shown contact
 * through ContactUpdateTask, and any other kind builds the delete-categories confirmation whose
 * positive button hands off to ConfirmActionHandler kind 5. Every branch returns Unit.
 */
package app.dialog

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import unnamed.AppCallbacks
import unnamed.FunctionClickListener
import unnamed.HandleClickListener
import app.contacts.ContactUpdateTask
import app.handlers.ContactUpdateCallback
import app.inject.BaseActivity
import app.analytics.executeSafely
import com.zenvovo.phoneapp.modules.welvitro.activities.ManageProfileActivity
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import com.zenvovo.phoneapp.ui.activities.background.ViewCategories
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R

class DialogActionHandler(
    private val target: BaseActivity,
    private val kind: Int
) : Function1<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg0: Any): Any {
        return when (kind) {
            0 -> {
                val activity = target as ManageProfileActivity
                val dialog = arg0 as DialogInterface
                // The job runs on the IO dispatcher inside the activity's lifecycle scope, so the
                // dialog callback returns without waiting for it.
                activity.lifecycleScope.launch(
                    Dispatchers.IO,
                    block = ManageProfileActivity.ProfileActionJob(activity, null)
                )
                Unit
            }

            1 -> {
                val activity = target as ContactDetailActivity
                val dialog = arg0 as DialogInterface
                // With no contact loaded the click does nothing; otherwise the task is passed to
                // executeSafely with a callback tied to the activity.
                if (activity.contact != null) {
                    val repository = activity.contactRepository()
                    val contact = activity.contact!!
                    val callback = ContactUpdateCallback(activity)
                    executeSafely(ContactUpdateTask(callback, repository, contact))
                }
                Unit
            }

            else -> {
                val activity = target as ViewCategories
                val dialog = arg0 as MaterialAlertDialogBuilder
                dialog.setTitle(activity.getString(R.string.delete_categories_title))
                val adapter = activity.adapter
                // Without an adapter the count is null and is passed to the format string as such.
                val selectedCount = if (adapter != null) adapter.selectedItems.size() else null
                dialog.setMessage(activity.getString(R.string.delete_selected_categories_message, selectedCount))
                val negative = activity.getString(R.string.action_cancel)
                val dismiss = AppCallbacks.dismissAction(negative, "getString(...)", 0)
                dialog.setNegativeButton(negative, HandleClickListener(dismiss))
                val positive = activity.getString(R.string.action_delete)
                // Deletion itself happens only when the positive button runs ConfirmActionHandler
                // kind 5, which removes the selected images.
                dialog.setPositiveButton(positive, FunctionClickListener(ConfirmActionHandler(activity, 5)))
                Unit
            }
        }
    }
}
