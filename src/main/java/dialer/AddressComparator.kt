package dialer

import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem

/** Orders a contact's addresses: by type (home, work, other...), then alphabetically. */
class AddressComparator : Comparator<ContactDataItem> {
    override fun compare(o1: ContactDataItem, o2: ContactDataItem): Int {
        val byType = o1.type.compareTo(o2.type)
        return if (byType != 0) byType else o1.value.compareTo(o2.value, ignoreCase = true)
    }
}
