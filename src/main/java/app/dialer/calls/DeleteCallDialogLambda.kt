/*
 * Configures an alert dialog builder that confirms deleting one call. It sets the message and a
 * positive delete button whose click runs DeleteCallLambda. A negative button labelled with
 * action_no is added by DialogHelper, using a handler from AppCallbacks. ShowCallDialogAction
 * applies it to a non-cancelable builder, then creates and shows the dialog.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import models.CallItem
import com.zenvovo.phoneapp.R

class DeleteCallDialogLambda(
    val fragment: RecentTabFragment,
    val call: CallItem
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(R.string.delete_call_message)
        builder.setPositiveButton(
            fragment.getString(R.string.action_delete_call), FunctionClickListener(
                DeleteCallLambda(
                    call, fragment
                )
            )
        )
        val cancelText = fragment.getString(R.string.action_no)
        DialogHelper.addNegativeButton(
            AppCallbacks.createHandler(
                cancelText, "getString(...)", 0
            ), builder, cancelText
        )
    }
}
