package app.ui.callbacks2

import app.contacts.ContactInfo

/**
 * Orders favourites by a saved custom order: [positions] maps a contact's id (as a string) to its
 * place. Contacts missing from the saved order go after the others, keeping their relative order.
 */
class MapKeyLookup(private val positions: Map<String, Int>) : Comparator<Any> {

    override fun compare(a: Any, b: Any): Int = positionOf(a).compareTo(positionOf(b))

    private fun positionOf(item: Any): Int = positions[keyOf(item)] ?: Int.MAX_VALUE

    companion object {
        /** The key a favourite is saved under in the custom order. */
        @JvmStatic
        fun keyOf(item: Any): String = when (item) {
            is ContactInfo -> item.contactId.toString()
            else -> item.toString()
        }
    }
}
