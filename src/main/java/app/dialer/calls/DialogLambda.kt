/*
 * Configures a confirmation dialog whose message is formatted with the call's number. The positive
 * button, labelled with action_unblock, runs ConfirmDialogLambda, which deletes that number's
 * calls and refreshes the list. A cancel button is added through DialogHelper. The caller must
 * create and show the dialog from the builder afterwards.
 */
package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import models.CallItem
import com.zenvovo.phoneapp.R

class DialogLambda(
    val call: CallItem,
    val fragment: RecentTabFragment
) : (AlertDialogBuilder) -> Unit {
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(
            R.string.save_number_message, call.number
        )
        builder.setPositiveButton(
            fragment.getString(R.string.action_unblock), FunctionClickListener(
                ConfirmDialogLambda(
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
