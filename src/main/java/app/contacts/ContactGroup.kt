package app.contacts

import java.io.Serializable

/** A contact group (ContactsContract.Groups row): its row id and title. */
data class ContactGroup(
    var id: Long,
    var title: String,
    var contactsCount: Int = 0,
) : Serializable {
    val name: String get() = title

    fun getBubbleText() = title
}
