package app.dialog

import com.zenvovo.phoneapp.data.model.contacts.Contact
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment

/** The group's members as the page shows them. */
val GroupDetailFragment.contacts: ArrayList<Contact>
    get() = allContacts
