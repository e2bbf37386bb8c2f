/*
 * Picks one of three callbacks by kind, and each one returns Unit. Kind 0 handles one
 * group-membership row from the contacts provider and files the matching titled group under the
 * contact's id in the shared SparseArray held in second. Kind 1 and every other kind log an
 * analytics event and then remove an assigned contact through the activity's view model. The casts
 * on first, second and p1 need the caller to pair each kind with the matching types.
 */
package app.contacts

import android.content.DialogInterface
import android.database.Cursor
import android.provider.ContactsContract
import android.util.SparseArray
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.ui.activities.background.AssignContactsBackground
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import app.analytics.Analytics
import app.contacts.ContactGroup
import utils.CollectionsUtil
import viewmodels.AssignedContactsViewModel

class ContactActionHandler(val kind: Int, val first: Any?, val second: Any?) :
    (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when(kind){
            0->{
                val groups = first as ArrayList<ContactGroup>
                val contactGroups = second as SparseArray<ArrayList<ContactGroup>>
                val cursor = p1 as Cursor

                val id = CollectionsUtil.getIntValue(cursor, ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID)

                val groupId = CollectionsUtil.getLongValue(cursor, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)

                // A row whose group id is not in groups, or whose matching group has a null title,
                // adds nothing. For example, groups holding id 5 titled Family and a row for
                // contact 12 in group 5 give contactGroups[12] = [ContactGroup(5, Family)].
                val match = groups.firstOrNull { it.id == groupId }

                if (match != null) {
                    val title = match.title
                    if (title != null) {
                        val g = ContactGroup(groupId, title)

                        // The list for a contact id is created the first time that id appears.
                        // Repeated rows for the same contact and group add duplicate entries.
                        if (contactGroups.get(id) == null)
                            contactGroups.put(id, arrayListOf())
                        contactGroups.get(id)!!.add(g)
                    }
                }
                return Unit
            }
            1->{
                val that = first as AssignContactsBackground
                val contact = second as AssignedContacts
                val dialogInterface = p1 as DialogInterface

                Analytics.logEvent("ASSIGNED_CONTACT_REMOVED", 1)
                val viewModel: AssignedContactsViewModel by that.viewModel
                viewModel.removeAssignedContact(contact.db_id)
                return Unit
            }
            else->{
                val that = first as ViewAllAssignedContacts
                // Kind 1 reads the database id from an AssignedContacts object, while this branch
                // receives the id directly as a string.
                val db_id = second as String
                val dialogInterface = p1 as DialogInterface

                Analytics.logEvent("ASSIGNED_CONTACT_REMOVED", 1)
                val viewModel: AssignedContactsViewModel by that.viewModel
                viewModel.removeAssignedContact(db_id)
                return Unit
            }
        }
    }
}
