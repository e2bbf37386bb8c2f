package app.handlers

import alerts.AlertDialogBuilder
import app.playback.AssignedOptionsDialog
import app.ui.binding.AudioRouteBinding
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.data.model.AssignedContacts
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import com.zenvovo.phoneapp.ui.activities.background.ViewAllAssignedContacts
import com.zenvovo.phoneapp.ui.activities.sounds.RingtoneSettingActivity

/**
 * The options of an assigned contact of [screen]: change sets its call screen up again, remove
 * asks first and then deletes the assignment.
 */
@Suppress("FunctionName")
fun ViewAllAssignedContacts.Companion.ContactActionListener(
    screen: ViewAllAssignedContacts,
    contact: AssignedContacts,
): AssignedOptionsDialog.OptionListener = AssignedOptionsDialog.OptionListener { option ->
    when (option) {
        is AssignedOptionsDialog.Option.Change -> screen.assignContact(contact, false)
        is AssignedOptionsDialog.Option.Remove -> {
            val dbId = contact.db_id
            val builder = AlertDialogBuilder(screen, R.style.AlertDialogCustom)
            builder.setCancelable(false)
            builder.setMessage(R.string.DELETE_ASSIGNED_CONTACT_CONFIRMATION)
            builder.setPositiveButton(android.R.string.ok) { _, _ -> screen.viewModel.deleteAssignedContact(dbId) }
            builder.setNegativeButton(android.R.string.cancel, null)
            builder.create().show()
        }
    }
}

/** The group page's action button: sets up (or changes) the group's call screen. */
fun GroupDetailFragment.onActionClicked() = showAssignDialog(assignedContacts)

/** The views of the ringtone setting screen. */
val RingtoneSettingActivity.binding: AudioRouteBinding
    get() = viewBinding
