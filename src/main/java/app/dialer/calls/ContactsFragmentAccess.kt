package app.dialer.calls

import app.contacts.ContactsHelper
import biz.obretia.ctunesdialer.fragments.ContactsFragment

/** The fragment's contacts helper; it is held in [ContactsFragment.auxBinding]. */
internal val ContactsFragment.contactsHelper: ContactsHelper?
    get() = auxBinding
