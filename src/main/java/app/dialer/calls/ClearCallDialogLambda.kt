/*
 * Fills an alert dialog builder that confirms clearing a number's calls. It sets the message, a
 * positive button labelled with action_block that runs ClearCallLambda for the same call and
 * fragment, and a cancel button added through DialogHelper. It only configures the builder;
 * creating and showing the dialog is left to the caller.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import models.CallItem
import com.zenvovo.phoneapp.R

class ClearCallDialogLambda(
    val fragment: RecentTabFragment,
    val call: CallItem
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(R.string.clear_number_calls_message)
        builder.setPositiveButton(
            fragment.getString(R.string.action_block), FunctionClickListener(
                ClearCallLambda(
                    call, fragment
                )
            )
        )
        val cancelText = fragment.getString(R.string.action_cancel)
        DialogHelper.addNegativeButton(
            AppCallbacks.createHandler(
                cancelText, "getString(...)", 0
            ), builder, cancelText
        )
    }
}
