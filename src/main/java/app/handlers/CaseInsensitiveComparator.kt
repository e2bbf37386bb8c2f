/*
 * Orders contact/label pairs by the label string alone, lowercased with the default locale, so
 * "bob" and "Bob" compare equal.
 */
package app.handlers

import app.contacts.ContactInfo
import java.util.Locale

class CaseInsensitiveComparator<T> : Comparator<Pair<ContactInfo, String>> {
    override fun compare(
        a: Pair<ContactInfo, String>,
        b: Pair<ContactInfo, String>
    ): Int {
        return compareValues(
            a.second.lowercase(Locale.getDefault()),
            b.second.lowercase(Locale.getDefault())
        )
    }
}
