package dialer

import app.contacts.ContactGroup

/** Orders a contact's groups by title, ignoring case. */
class GroupComparator : Comparator<ContactGroup> {
    override fun compare(o1: ContactGroup, o2: ContactGroup): Int = o1.title.compareTo(o2.title, ignoreCase = true)
}
