package app.contacts

/** Adds [contacts] to the favourites (stars them in the provider); run off the main thread. */
class InsertOrUpdateContact(
    private val helper: ContactsHelper,
    private val contacts: List<ContactInfo>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        helper.addFavorites(contacts)
        contacts.forEach { it.starred = 1 }
    }
}
