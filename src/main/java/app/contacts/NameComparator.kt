/*
 * Orders ContactInfo objects by sortName, uppercased with Locale.ROOT before StringComparison
 * compares them.
 */
package app.contacts

import comparisons.StringComparison
import app.contacts.ContactInfo
import java.util.Locale

class NameComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?) = StringComparison.compare(
        (o1 as ContactInfo).sortName.uppercase(Locale.ROOT),
        (o2 as ContactInfo).sortName.uppercase(Locale.ROOT)
    )

}
