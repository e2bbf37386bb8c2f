package app.background.callbacks

import adapters.AssignedContactsAdapter2
import app.callbacks4.AssignedContactHandler
import com.zenvovo.phoneapp.ui.activities.background.Backgrounds

/**
 * Creates the AssignedContactsAdapter2 for Backgrounds from its contacts helper and an AssignedContactHandler.
 */
class ContactsPickerFactory(private val screen: Backgrounds) : () -> Any {
    /**
     * Each call builds a new adapter whose AssignedContactHandler uses action 1.
     */
    override fun invoke(): Any {
        return AssignedContactsAdapter2(screen, screen.contactsHelper, AssignedContactHandler(screen, 1))
    }
}
