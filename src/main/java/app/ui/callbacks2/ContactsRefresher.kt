/*
 * Reloads favourites after a contact action. The helper, a one-item list holding the contact and
 * the view model are read on the calling thread. A background task then runs ContactsHelperTask in
 * mode 0, skipped when the helper has no context, and calls refresh whether or not that task ran.
 */
package app.ui.callbacks2

import app.analytics.AppUtils
import app.contacts.ContactInfo
import app.helpers.ContactsHelperTask
import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment

class ContactsRefresher(private val contact: ContactInfo, private val fragment: FavouritesFragment) : () -> Unit {
    override fun invoke() {
        with (fragment) {
            val helper = contactsHelper
            val contacts = mutableListOf(*arrayOf<ContactInfo>(contact))
            val model = viewModelDelegate.value
            // The list is read again once the contact is unstarred, on the same background thread.
            AppUtils.ensureBackgroundThread {
                if (helper.context != null) {
                    ContactsHelperTask(0, helper, contacts).invoke()
                }
                model.refresh()
            }
        }
    }
}
