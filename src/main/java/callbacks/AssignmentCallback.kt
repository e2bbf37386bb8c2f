package callbacks

import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ContactDetailActivity

/**
 * Told by ContactSetupDialog when a call screen was saved for the contact: the screen keeps the
 * new assignment and shows its preview.
 */
class AssignmentCallback(private val activity: ContactDetailActivity, private val kind: Int) :
    (AssignedContacts) -> Any? {
    override fun invoke(assigned: AssignedContacts): Any? {
        activity.assignedContacts = assigned
        activity.showPreview(assigned.type, assigned.categoryName, assigned.mediaType, assigned.mediaPath)
        return null
    }
}
