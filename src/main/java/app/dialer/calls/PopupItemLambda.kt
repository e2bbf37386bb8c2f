/*
 * The popup builder calls this with the item holder to fill. It sets the label, the delete icon
 * and the colours. Only the item's callback, run when the entry is tapped, opens a confirmation
 * dialog whose message names the group.
 */
package app.dialer.calls

import android.content.DialogInterface
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.contacts.ContactGroup
import base.BaseFragment
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvovo.phoneapp.R
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment

/**
 * Same field layout as PopupMenuLambda. Kind 1 fills the group menu's delete item: after a
 * confirmation, GroupDialogLambda deletes the group and reloads the groups.
 */
class PopupItemLambda(
    val owner: BaseFragment,
    val activity: FragmentActivity,
    val primary: Int,
    val secondary: Int,
    val extra: Any,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        // owner must be a GroupsFragment, extra a ContactGroup, and the argument an item holder.
        // Any other type throws ClassCastException here.
        val fragment = owner as GroupsFragment
        val group = extra as ContactGroup
        val item = arg as MaterialPopupMenuBuilder.ItemHolder
        item.label = fragment.getString(R.string.delete_group)
        item.iconDrawable = ContextCompat.getDrawable(activity, android.R.drawable.ic_menu_delete)
        // primary colours the icon and secondary colours the label.
        item.iconColor = primary
        item.labelColor = secondary
        // Cancel only closes the dialog, so the group is removed solely through the positive
        // button.
        item.callback = {
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setMessage(fragment.getString(R.string.delete_group_message, group.name))
                .setPositiveButton(fragment.getString(R.string.delete_group)) { dialog: DialogInterface, _ -> GroupDialogLambda(group, fragment).invoke(dialog) }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
