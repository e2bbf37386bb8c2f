/*
 * When invoked, passes the contact's id and the hosting activity to CallLogUtils.openContact.
 * Nothing happens if the fragment has no activity, as when it is detached.
 */
package app.ui.callbacks2

import app.contacts.ContactInfo
import calls.CallLogUtils
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

class ContactDialAction(private val contact: ContactInfo, private val fragment: FavouritesFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.let {
            CallLogUtils.openContact(contact.contactId, it)
        }
    }
}
