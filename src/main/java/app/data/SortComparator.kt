package app.data

import app.contacts.ContactGroup

/** Orders contact groups by title, ignoring case. */
class SortComparator : Comparator<ContactGroup> {
    override fun compare(a: ContactGroup, b: ContactGroup): Int =
        a.title.compareTo(b.title, ignoreCase = true)
}
