package dialer

import app.contacts.ContactInfo

/** Orders a contact's sources (contact and its source name): the phone's own ("") first, then by name. */
class SourceComparator : Comparator<Pair<ContactInfo, String>> {
    override fun compare(o1: Pair<ContactInfo, String>, o2: Pair<ContactInfo, String>): Int {
        val a = o1.second
        val b = o2.second
        if (a.isEmpty() != b.isEmpty()) return if (a.isEmpty()) -1 else 1
        return a.compareTo(b, ignoreCase = true)
    }
}
