package app.dialer.calls

import alerts.AlertDialogBuilder
import biz.obretia.ctunesdialer.fragments.RecentTabFragment
import unnamed.AppCallbacks
import unnamed.DialogHelper
import app.incall.menu.FunctionClickListener
import models.CallItem

class ClearCallDialogLambda(
    val fragment: RecentTabFragment,
    val call: CallItem
) : (AlertDialogBuilder) -> Unit {
    /**
     * Its positive button runs ClearCallLambda, which clears the call log for call.number and then
     * refreshes the list.
     */
    override fun invoke(alertDialogBuilder: AlertDialogBuilder) {
        val builder = alertDialogBuilder
        builder.params.message = fragment.getString(2132082852)
        builder.setPositiveButton(
            fragment.getString(2132083972), FunctionClickListener(
                ClearCallLambda(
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
