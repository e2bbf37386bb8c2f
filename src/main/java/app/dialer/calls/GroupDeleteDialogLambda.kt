/*
 * Configures the dialog that confirms deleting a contact group, with the group's name formatted
 * into the message. The positive delete button wraps GroupDialogLambda, which removes the group
 * and reloads data. The negative button, labelled with action_later, is added through DialogHelper
 * with a handler built by AppCallbacks from the same text. Only the builder is filled here.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import app.contacts.ContactGroup
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import com.zenvovo.phoneapp.R

class GroupDeleteDialogLambda(
    val fragment: GroupsFragment,
    val contactGroup: ContactGroup
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(
            R.string.delete_group_message, contactGroup.name
        )
        builder.setPositiveButton(
            fragment.getString(R.string.action_delete), FunctionClickListener(
                GroupDialogLambda(
                    contactGroup, fragment
                )
            )
        )
        val cancelText = fragment.getString(R.string.action_later)
        DialogHelper.addNegativeButton(
            AppCallbacks.createHandler(
                cancelText, "getString(...)", 0
            ), builder, cancelText
        )
    }
}
