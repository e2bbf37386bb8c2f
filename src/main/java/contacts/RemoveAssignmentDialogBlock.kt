package contacts

import alerts.AlertDialogBuilder
import androidx.lifecycle.lifecycleScope
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity
import kotlinx.coroutines.launch

/**
 * Fills the dialog that removes a contact's own call screen: on confirm the assignment is
 * deleted and the screen shows the app's default call screen again.
 */
class RemoveAssignmentDialogBlock(private val activity: ContactDetailActivity, private val kind: Int) :
    (AlertDialogBuilder) -> Unit {
    override fun invoke(builder: AlertDialogBuilder) {
        builder.setTitle(R.string.remove_call_screen_title)
        builder.setMessage(R.string.remove_call_screen_message)
        builder.setPositiveButton(R.string.remove_call_screen_confirm) { dialog, _ ->
            dialog.dismiss()
            val contactId = activity.contactId.toString()
            activity.lifecycleScope.launch {
                activity.contactViewModel.value.repository.removeAssignedContactById(contactId)
                activity.assignedContacts = null
            }
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
    }
}
