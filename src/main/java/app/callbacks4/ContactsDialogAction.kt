/*
 * Two callbacks chosen by `kind`. Kind 0 inserts a `JoltNote` through `NotesDao`'s insert adapter
 * on the given connection and returns the new row id. Any other kind starts `ContactsListAction`
 * asynchronously for a `GroupDetailFragment` with its contact list.
 */
package app.callbacks4

import android.content.DialogInterface
import app.analytics.AppUtils
import app.contacts.ContactsListAction
import app.notes.JoltNote
import androidx.sqlite.SQLiteConnection as SqlDatabase
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

class ContactsDialogAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val dao = target as NotesDao
                val entity = payload as JoltNote
                val connection = input as SqlDatabase
                // `NotesDao.insertAndGetId` casts this returned value to `Long`, so it must stay
                // the id that `insertAndReturnId` produces.
                return dao.__insertAdapterOfJoltNote.insertAndReturnId(connection, entity)
            }
            else -> {
                val fragment = target as GroupDetailFragment
                val contacts = payload as ArrayList<*>
                val dialog = input as DialogInterface
                val fragmentIndex = GroupDetailFragment.fragmentIndex
                AppUtils.runAsync(ContactsListAction(fragment, contacts, 1))
                return Unit
            }
        }
    }
}
