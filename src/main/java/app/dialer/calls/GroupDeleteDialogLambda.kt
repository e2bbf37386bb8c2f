package app.dialer.calls

import alerts.AlertDialogBuilder
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment
import app.contacts.ContactGroup
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener

class GroupDeleteDialogLambda(
    val fragment: GroupsFragment,
    val contactGroup: ContactGroup
) : (AlertDialogBuilder) -> Unit {
    /**
     * Its positive button runs GroupDialogLambda to delete contactGroup, whose name fills the
     * message format argument.
     */
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(
            2132084518, contactGroup.name
        )
        builder.setPositiveButton(
            fragment.getString(2132083438), FunctionClickListener(
                GroupDialogLambda(
                    contactGroup, fragment
                )
            )
        )
        val cancelText = fragment.getString(2132083886)
        DialogHelper.addNegativeButton(
            AppCallbacks.createHandler(
                cancelText, "getString(...)", 0
            ), builder, cancelText
        )
    }
}
