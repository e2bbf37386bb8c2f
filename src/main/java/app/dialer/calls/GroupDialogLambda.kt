/*
 * Deletes the chosen contact group, then starts a reload task through the groups view model.
 */
package app.dialer.calls

import android.content.DialogInterface
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import app.contacts.ContactGroup
import app.callbacks4.NotesAndCategoryFunction
import app.helpers.ContactsHelperTask
import app.analytics.AppUtils

class GroupDialogLambda(
    val contactGroup: ContactGroup,
    val fragment: GroupsFragment
) : (DialogInterface) -> Unit {
    override fun invoke(dialogInterface: DialogInterface) {
        val id = contactGroup.id
        // A null group id skips the delete, but the reload below still runs.
        id?.toLong()?.let { fragment.contactsHelper.deleteGroup(it) }

        val notesViewModel = fragment.viewModel

        val callback = NotesAndCategoryFunction(notesViewModel, 2)
        // The task is built on the view model's repository with the callback and handed to
        // AppUtils.execute.
        val task = ContactsHelperTask(
            notesViewModel.repository, callback
        )
        AppUtils.execute(task)
    }
}
