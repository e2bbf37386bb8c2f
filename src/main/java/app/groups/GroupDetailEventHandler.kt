package app.groups

import androidx.lifecycle.lifecycleScope
import app.playback.AssignedOptionsDialog
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import kotlinx.coroutines.launch

/**
 * The options of the call screen assigned to a group: change opens the set-up dialog on the
 * current assignment again; remove deletes the assignment, so the group's contacts ring with the
 * app-wide screen again.
 */
class GroupDetailEventHandler(private val host: GroupDetailFragment) : AssignedOptionsDialog.OptionListener {
    override fun onOptionSelected(option: AssignedOptionsDialog.Option) {
        when (option) {
            is AssignedOptionsDialog.Option.Change -> host.showAssignDialog(host.assignedContacts)
            is AssignedOptionsDialog.Option.Remove -> {
                val dbId = host.assignedContacts?.db_id ?: return
                host.assignedContacts = null
                host.lifecycleScope.launch { host.groupViewModel.repository.removeFromAssignedContacts(dbId) }
            }
        }
    }
}
