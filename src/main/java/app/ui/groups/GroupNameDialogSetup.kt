package app.ui.groups

import androidx.appcompat.app.AlertDialog
import app.analytics.AppUtils
import app.callbacks4.NotesAndCategoryFunction
import app.contacts.ContactGroup
import app.databinding.GroupNameDialogBinding
import app.helpers.ContactsHelperTask
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/**
 * Fills the rename dialog of [group]: its title, the name field of [binding], and a save button
 * that renames the group (off the main thread) and reloads the groups. An empty name is ignored.
 */
class GroupNameDialogSetup(
    private val group: ContactGroup,
    private val binding: GroupNameDialogBinding,
    private val fragment: GroupsFragment,
) : (MaterialAlertDialogBuilder) -> Unit {

    override fun invoke(builder: MaterialAlertDialogBuilder) {
        builder.setTitle(fragment.getString(R.string.rename_group))
        builder.setView(binding.root)
        builder.setPositiveButton(fragment.getString(R.string.save_group_name)) { _, _ ->
            val name = binding.nameInput.text?.toString()?.trim().orEmpty()
            if (name.isNotEmpty() && name != group.title) {
                val renamed = group.copy(title = name)
                val helper = fragment.contactsHelper
                val notesViewModel = fragment.viewModel
                AppUtils.ensureBackgroundThread {
                    helper.renameGroup(renamed)
                    ContactsHelperTask(notesViewModel.repository, NotesAndCategoryFunction(notesViewModel, 2)).invoke()
                }
            }
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
    }
}
