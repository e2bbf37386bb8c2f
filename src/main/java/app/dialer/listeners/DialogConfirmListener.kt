/*
 * Confirms a dialog for one of two fragments. Discriminator 0 opens the system call-settings
 * screen from the dialer, and any other value deletes the shown contact group and leaves the group
 * screen.
 */
package app.dialer.listeners

import android.content.DialogInterface
import android.telecom.TelecomManager
import base.BaseFragment
import biz.obretia.callingtunes.modules.dialer.fragments.DialerFragment
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment
import app.utils.ActivityUtils

class DialogConfirmListener(
    private val owner: BaseFragment,
    private val discriminator: Int
) : (DialogInterface) -> Unit
{
    override fun invoke(dialogInterface: DialogInterface) {
        // Discriminator 0 = DialerFragment: open the system call settings.
        if (discriminator == 0) {
            val fragment = owner as DialerFragment
            ActivityUtils.openSystemAction(fragment, TelecomManager.ACTION_SHOW_CALL_SETTINGS)
            return
        }
        // Any other discriminator = GroupDetailFragment confirm dialog:
        // remove the group.
        val fragment = owner as GroupDetailFragment
        val group = fragment.group
        val id = group.id
        // A group without an id is not removed, but the selection reset and back navigation below
        // still run.
        if (id != null) {
            fragment.contactsHelper.removeGroup(id.toLong())
        }
        // Exit multi-select mode on the list.
        val adapter = fragment.contactsAdapter
        // Selection is cleared before `updateToolbar` so that the toolbar is redrawn for the
        // non-selecting state.
        if (adapter.selectionMode) {
            adapter.selectionMode = false
            adapter.selectedItems.clear()
            adapter.updateSelectionState()
        }
        fragment.updateToolbar()
        fragment.handleBackPressed()
    }
}
