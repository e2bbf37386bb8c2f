package assigned

import app.config.CallScreenConfigFactory
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Follows the contact's call-screen assignment on the detail screen: keeps it and previews the
 * contact's own screen, or the app's current one when the contact has none.
 */
class AssignedContactCallback(private val activity: ContactDetailActivity, private val kind: Int) :
    (AssignedContacts?) -> Unit {
    override fun invoke(assigned: AssignedContacts?) {
        activity.assignedContacts = assigned
        if (assigned != null && !assigned.type.isNullOrEmpty()) {
            activity.showPreview(assigned.type, assigned.categoryName, assigned.mediaType, assigned.mediaPath)
        } else {
            val config = CallScreenConfigFactory.getCurrentConfig()
            activity.showPreview(config.type, config.categoryName, config.mediaType, config.mediaPath)
        }
    }
}
