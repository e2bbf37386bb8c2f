package app.contacts

import alerts.AlertDialogBuilder
import app.background.callbacks.ConfirmDeleteDialog
import app.playback.AssignedOptionsDialog
import app.playback.ContactSetupDialog
import app.ui.callbacks2.SwitchSupplier
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesSearchFragment

/**
 * Taps on an assigned contact, handled as [kind] says. Kind 2, the assigned-contacts page: the
 * "assign a contact" tile opens the contact picker; a contact's card offers to change its call
 * screen (the setup dialog) or to take it off (after a confirmation).
 */
class ContactsCallback(private val target: Any, private val kind: Int) : (AssignedContacts) -> Unit {
    override fun invoke(contact: AssignedContacts) {
        when (kind) {
            3 -> {
                // A search result: its call screen can be changed straight away.
                val fragment = target as NotesSearchFragment
                ContactSetupDialog.newInstance(contact, false) { fragment.adapter.notifyDataSetChanged() }
                    .show(fragment.childFragmentManager, "set_something")
            }
            2 -> {
                val activity = target as AssignContactsBackground
                if (contact.db_id == "ASSIGNED_ADD") {
                    activity.contactPickerLauncher.launch(null)
                    return
                }
                AssignedOptionsDialog(AssignedOptionsDialog.ClickCallbackListener { action ->
                    when (action) {
                        is AssignedOptionsDialog.Action.Assign ->
                            ContactSetupDialog.newInstance(contact, false) { SwitchSupplier(activity, 1).invoke() }
                                .show(activity.supportFragmentManager, "set_something")
                        is AssignedOptionsDialog.Action.Delete -> {
                            val builder = AlertDialogBuilder(activity, R.style.AlertDialogCustom)
                            builder.setCancelable(false)
                            ConfirmDeleteDialog(activity, contact, 0).invoke(builder)
                            builder.create().show()
                        }
                    }
                }).show(activity.supportFragmentManager, null)
            }
        }
    }
}
