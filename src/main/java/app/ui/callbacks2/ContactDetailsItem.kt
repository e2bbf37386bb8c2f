/*
 * Fills a popup menu row with the contact's display name, using index as the label color; tapping
 * the row runs an empty callback.
 */
package app.ui.callbacks2

import app.contacts.ContactInfo
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

class ContactDetailsItem(val index: Int, val contact: ContactInfo) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit {

    override fun invoke(subtitle: MaterialPopupMenuBuilder.ItemHolder) {
        subtitle.label = contact.displayName()
        subtitle.labelColor = index
        subtitle.callback = {}
    }

}
