package app.ui.callbacks2

import app.contacts.ContactInfo

class ContactDetailsItem(val index: Int, val contact: ContactInfo) : (i5.b_2.b_3) -> Unit {

    override fun invoke(subtitle: i5.b_2.b_3) {
        subtitle.d = contact.displayName()
        subtitle.e = index
        subtitle.a_5 = {}
    }

}
