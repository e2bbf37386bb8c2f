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
            if (helper.context != null) {
                AppUtils.ensureBackgroundThread(ContactsHelperTask(0, helper, contacts))
            }
            viewModelDelegate.value.refresh()
        }
    }
}
