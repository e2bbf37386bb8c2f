package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import models.CallItem

class DialogLambda(
    val call: CallItem,
    val fragment: RecentTabFragment
) : (AlertDialogBuilder) -> Unit {
    /**
     * Its positive button runs ConfirmDialogLambda, which removes every call logged for
     * call.number.
     */
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        // The call number fills the format argument of the message string.
        builder.params.message = fragment.getString(
            2132084631, call.number
        )
        builder.setPositiveButton(
            fragment.getString(2132084628), FunctionClickListener(
                ConfirmDialogLambda(
                    call, fragment
                )
            )
        )
        val cancelText = fragment.getString(2132082973)
        DialogHelper.addNegativeButton(
            AppCallbacks.createHandler(
                cancelText, "getString(...)", 0
            ), builder, cancelText
        )
    }
}
