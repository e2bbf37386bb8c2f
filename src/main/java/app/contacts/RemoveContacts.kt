package app.contacts

/** Takes [contacts] out of the favourites (unstars them in the provider); run off the main thread. */
class RemoveContacts(
    private val kind: Int,
    private val helper: ContactsHelper,
    private val contacts: List<ContactInfo>,
) : () -> Unit {
    override fun invoke() {
        helper.removeFavorites(contacts)
        contacts.forEach { it.starred = 0 }
    }
}
