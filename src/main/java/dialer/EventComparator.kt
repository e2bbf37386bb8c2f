package dialer

import com.zenvovo.phoneapp.data.model.contacts.ContactDataItem

/**
 * Orders a contact's events (birthday, anniversary, other...) by date: the yyyy-MM-dd or
 * --MM-dd values compare by month and day first, so the year does not decide the order.
 */
class EventComparator : Comparator<ContactDataItem> {
    override fun compare(o1: ContactDataItem, o2: ContactDataItem): Int {
        val byDay = monthDay(o1.value).compareTo(monthDay(o2.value))
        return if (byDay != 0) byDay else o1.type.compareTo(o2.type)
    }

    private fun monthDay(value: String): String = value.trim().takeLast(5)
}
