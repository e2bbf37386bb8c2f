/*
 * Kind 0 updates a single note through the DAO's update adapter. Any other kind fills a
 * confirmation dialog for removing contacts from a group on the group detail screen. Its positive
 * button is wired to GroupContactsCallback with kind 1 and the same contacts list.
 */
package app.callbacks4

import androidx.appcompat.app.AlertDialog
import androidx.sqlite.SQLiteConnection
import unnamed.AppCallbacks
import unnamed.DialogHelper
import unnamed.FunctionClickListener
import app.notes.JoltNote
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.R

class GroupDeleteCallback(
    val kind: Int,
    val host: Any?,
    val contacts: Any?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> {
                val dao = host as NotesDao
                val entity = contacts as JoltNote
                val _connection = p1 as SQLiteConnection
                dao.__updateAdapterOfJoltNote.handle(_connection, entity)
                Unit
            }

            else -> {
                val fragment = host as GroupDetailFragment
                val contacts = contacts as ArrayList<*>
                val builder = p1 as AlertDialog.Builder
                // The count shown comes from the fragment's contacts adapter, not from the size of
                // the contacts list passed in, so the two can differ.
                val message = fragment.getString(R.string.remove_contacts_count_message, fragment.contactsAdapter.count())
                builder.setMessage(message)
                val hintYes = fragment.getString(R.string.action_remove)
                builder.setPositiveButton(hintYes, FunctionClickListener(GroupContactsCallback(1, fragment, contacts)))

                val hintNo = fragment.getString(R.string.action_later)
                // The later label is passed to showAlert twice: once inside the handler and once
                // as its own argument.
                DialogHelper.showAlert(
                    AppCallbacks.createHandler(hintNo, "getString(...)", 0),
                    builder,
                    hintNo,
                )
                Unit
            }
        }
}
