/*
 * Dialog item handler that takes the number at the clicked position in allNumbers and assigns it,
 * with the contact's name, to a speed dial through the activity.
 */
package app.handlers

import android.content.DialogInterface
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.activities.ManageSpeedDialActivity

class SpeedDialAssignListener(
    private val assignedContacts: AssignedContacts,
    private val activity: ManageSpeedDialActivity,
    private val allNumbers: Array<String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.assignSpeedDial(assignedContacts.contact_name, allNumbers[which])
    }
}
